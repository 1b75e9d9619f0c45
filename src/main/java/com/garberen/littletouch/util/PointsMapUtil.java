/*
 * Static lookup tables that map position keys "1" to "6" to view ids of dot images: one map for
 * the girl views and one for the boy views. Both are filled once in the static initializer.
 */
package com.garberen.littletouch.util;

import com.garberen.littletouch.R;

import java.util.HashMap;
import java.util.Map;

public class PointsMapUtil {

    public static Map<String,Integer> girlDotIds = new HashMap<>();
    public static Map<String,Integer> boyDotIds;

    static {
        girlDotIds.put("1", R.id.iv_girl_dot_r3);
        girlDotIds.put("2", R.id.iv_girl_dot_r2);
        girlDotIds.put("3", R.id.iv_girl_dot_r1);
        girlDotIds.put("4", R.id.iv_girl_dot_l1);
        girlDotIds.put("5", R.id.iv_girl_dot_l2);
        girlDotIds.put("6", R.id.iv_girl_dot_l3);

        boyDotIds = new HashMap<>();
        boyDotIds.put("1", R.id.iv_boy_dot_r3);
        boyDotIds.put("2", R.id.iv_boy_dot_r2);
        boyDotIds.put("3", R.id.iv_boy_dot_r1);
        boyDotIds.put("4", R.id.iv_boy_dot_l1);
        boyDotIds.put("5", R.id.iv_boy_dot_l2);
        boyDotIds.put("6", R.id.iv_boy_dot_l3);
    }

}
