/*
 * Orders ContactSortModel entries by their sort letters, with "@" first, "#" last and all other
 * values by String.compareTo.
 */
package com.garberen.littletouch.ui.widget;

import com.garberen.littletouch.model.entity.ContactSortModel;

import java.util.Comparator;

/**
 * 实现比较器，按照首字母的顺序排列
 */
public class PinyinComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		// The raw Comparator casts both arguments, so anything that is not a ContactSortModel
		// throws ClassCastException.
		ContactSortModel p1 = (ContactSortModel) o1;
		ContactSortModel p2 = (ContactSortModel) o2;
		return compareSortLetters(p1, p2);
	}

    public int compareSortLetters(ContactSortModel first, ContactSortModel second) {
        // "@" 排在最前，"#" 排在最后
        if(("@".equals(first.getSortLetters())&&"@".equals(second.getSortLetters()))
                ||("#".equals(first.getSortLetters())&&"#".equals(second.getSortLetters()))){
            return 0;
        }
        // If first is "@" or second is "#", first sorts earlier: ("@","B"), ("B","#") and
        // ("@","#") all give -1. The mirrored cases fall to the next branch and give 1.
        if("@".equals(first.getSortLetters())||"#".equals(second.getSortLetters())){
            return -1;
        }
        else if("#".equals(first.getSortLetters())||"@".equals( second.getSortLetters())) {
            return 1;
        }
        return first.getSortLetters().compareTo(second.getSortLetters());
    }
}
