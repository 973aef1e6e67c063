package com.example.materialshop.utils.loader;

import android.content.Context;

import com.example.materialshop.bean.MaterialFont;

import java.util.Comparator;

public class FontLoadHelper {

    /**
     * The "03" argument is ignored by FontLoader; the font query sets its own type.
     */
    public static void loadFonts(Context context) {

        d.a.c_2.a("03")
                .a(new FontLoader(context))
                .b(d.a.f.e_2.a())
                .a(d.a.a.b.b_2.a())
                .a(new FontObserver(context));
    }

    /**
     * Ranks a font first only when its insert time is earlier than the other's.
     */
    static class FontSortComparator implements Comparator<MaterialFont> {

        @Override
        public int compare(MaterialFont lhs, MaterialFont rhs) {

            if (lhs.getInsertTime() < rhs.getInsertTime()) {

                return -1;

            } else {

                return 0;
            }
        }
    }
}
