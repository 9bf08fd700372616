/*
 * Groups small holder classes as static nested types, so each can be built without a CommonModels
 * instance. ItemInfo and BitmapHolder are fixed at construction and expose getters only. The three
 * boolean state classes share the same shape and expose a public, mutable enabled field.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.graphics.Bitmap;

public class CommonModels {
    public static class ItemInfo {
        private String title;
        private String subtitle;
        private Bitmap icon;

        /**
         * Leaves title, subtitle and icon null, and with no setters the item stays empty.
         */
        public ItemInfo() {
        }

        public ItemInfo(String title, String subtitle, Bitmap icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }

        public Bitmap getIcon() {
            return this.icon;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSubtitle() {
            return this.subtitle;
        }
    }

    public static class BitmapHolder {
        private Bitmap bitmap;

        public BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }
    }

    public static class ToggleState {
        /**
         * The constructor always overwrites this false initializer.
         */
        public boolean enabled = false;

        public ToggleState(boolean b) {
            this.enabled = b;
        }
    }

    public static class OptionState {
        public boolean enabled = false;

        public OptionState(boolean b) {
            this.enabled = b;
        }
    }

    public static class SwitchState {
        public boolean enabled = false;

        public SwitchState(boolean b) {
            this.enabled = b;
        }
    }

}
