/*
 * Orders NIM user infos by extension in descending order, comparing the second argument's
 * extension against the first's.
 */
package com.garberen.littletouch.ui.fragment;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Comparator;

class ExtensionDescendingComparator implements Comparator<NimUserInfo>
{
    public int compare(NimUserInfo info, NimUserInfo other)
    {
        String extension = info.getExtension();
        return other.getExtension().compareTo(extension);
    }
}
