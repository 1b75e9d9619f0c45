// Stand-in for CrazyShadow (com.hitomi.cslibrary, not served): gives the view a rounded outline and
// an elevation shadow in place of the library's drawn shadow.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CrazyShadow {
    public static class Builder {
        private float radius, corner;

        public Builder setContext(Context context) { return this; }

        /** All directions (the only one the app uses) is what an elevation shadow gives. */
        public Builder setDirection(int direction) { return this; }

        public Builder setShadowRadius(float radius) { this.radius = radius; return this; }

        public Builder setCorner(float corner) { this.corner = corner; return this; }

        public Builder setImpl(String impl) { return this; }

        public CrazyShadow action(View view) {
            final float c = corner;
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), c);
                }
            });
            view.setElevation(radius);
            return new CrazyShadow();
        }
    }
}
