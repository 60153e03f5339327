/*
 * Picks a user's background drawable from the sunshine field. Values 1 to 3 map to three images,
 * and any other value, including 0 or a negative number, falls back to icon_null1.
 */
package cc.md.utils;

import android.widget.ImageView;

import cc.md.bean.User;
import cc.md.peregrine.R;

public class ImageUtils {
    public static void setUserBackground(User bean, ImageView ivImage) {
        //用户背景图片
        int sunshine = bean.sunshine;
        switch (sunshine) {
            case 1:
                ivImage.setBackgroundResource(R.drawable.image_one);
                break;
            case 2:
                ivImage.setBackgroundResource(R.drawable.image_two);
                break;
            case 3:
                ivImage.setBackgroundResource(R.drawable.image_three);
                break;
            default:
                ivImage.setBackgroundResource(R.drawable.icon_null1);
                break;
        }
    }
}
