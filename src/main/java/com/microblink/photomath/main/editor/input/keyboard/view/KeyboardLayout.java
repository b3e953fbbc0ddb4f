/*
 * Lays out the keys of one keyboard sheet as a grid and turns clicks on them into key codes for an
 * OnKeyClickListener. KeyboardAdapter creates one button cell and one KeyboardViewHolder per key
 * location on its sheet, placed at the location's column and row. A click takes its code from the
 * hover preview's selection when a KeyboardButtonPreviewView is showing, or from the key's first
 * code when there is no hover view. updateEnabledKeys enables or disables each cell according to
 * its first code.
 */
package com.microblink.photomath.main.editor.input.keyboard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.microblink.photomath.main.editor.input.keyboard.model.EnabledKeysConfig;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyLocation;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardSheet;
import com.microblink.photomath.main.editor.input.keyboard.model.OnKeyClickListener;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.FlexibleGridLayout;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.HoverableStrictGridLayout;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.StrictGridLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Grid of keyboard keys that reports clicked key codes to its {@link OnKeyClickListener}.
 */
public class KeyboardLayout extends HoverableStrictGridLayout {

    private OnKeyClickListener mOnKeyClickListener;

    public KeyboardLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lets children draw outside their own bounds.
        setClipChildren(false);

        setOnClickListener(new HoverableStrictGridLayout.OnClickListener() {
            @Override
            public void onClick(FlexibleGridLayout.ViewHolder vh) {
                KeyCode toBeClicked = null;
                // Holders that are not KeyViewHolder produce no code, and neither does a hover
                // view that is not a KeyboardButtonPreviewView. A decor holder's getKeyCodeAt(0)
                // returns null, which also suppresses the callback.
                if (vh instanceof KeyboardButtonPreviewView.KeyViewHolder) {
                    HoverableStrictGridLayout.HoverableView hoverableView = getHoverableView();
                    if (hoverableView instanceof KeyboardButtonPreviewView) {
                        toBeClicked = hoverableView.getSelectedKeyCode();
                    } else if (hoverableView == null) {
                        toBeClicked = ((KeyboardButtonPreviewView.KeyViewHolder) vh).getKeyCodeAt(0);
                    }
                }

                // Without a listener or a resolved code, the click is dropped silently.
                if (toBeClicked != null && mOnKeyClickListener != null) {
                    mOnKeyClickListener.onKeyClick(toBeClicked);
                }
            }
        });
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener;
    }

    /**
     * Updates the keyboard's keys based on the enabled keys configuration.
     * @param config Enabled keys configuration.
     */
    public void updateEnabledKeys(EnabledKeysConfig config) {
        // Only this class's own adapter keeps the holder list; any other adapter leaves every key
        // unchanged. Each key's enabled state follows its first code alone.
        if (getAdapter() instanceof KeyboardAdapter) {
            for (KeyboardViewHolder keyboardViewHolder : ((KeyboardAdapter)getAdapter()).getKeyboardViewHolderList()) {
                boolean enabled = config.isKeyEnabled(keyboardViewHolder.getKeyCodeAt(0));
                keyboardViewHolder.getView().setEnabled(enabled);
            }
        }
    }

    public static class KeyboardAdapter extends FlexibleGridLayout.Adapter {

        private KeyboardSheet mSheet;

        private final Collection<KeyboardViewHolder> mKeyboardViewHolderList = new ArrayList<>();

        public KeyboardAdapter(KeyboardSheet sheet) {
            mSheet = sheet;
            // Grid spans come from the sheet's column and row counts.
            setColumnSpan(KeyboardModel.getSheetColumnCount(mSheet));
            setRowSpan(KeyboardModel.getSheetRowCount(mSheet));
        }

        @Override
        public void init() {
            // The context is read from getLayout(), so the adapter has to be attached to a layout
            // before init runs.
            final LayoutInflater inflater = LayoutInflater.from(getLayout().getContext());

            // The model lists locations for every sheet; those on other sheets are skipped, so
            // each adapter builds only its own sheet.
            for (Map.Entry<KeyLocation, KeyCode[]> entry : KeyboardModel.getKeyLocationsEntrySet()) {
                KeyLocation keyLocation = entry.getKey();
                if (!isValidSheet(keyLocation)) continue;

                KeyboardButtonView buttonView = KeyboardButtonView.createKeyCell(inflater, keyLocation);
                buttonView.setTag(keyLocation);
                KeyboardViewHolder keyboardViewHolder = KeyboardViewHolder.create(buttonView, keyLocation);
                // Holders are also kept here so updateEnabledKeys can walk them later.
                mKeyboardViewHolderList.add(keyboardViewHolder);
                addView(keyboardViewHolder);
            }
        }

        private boolean isValidSheet(KeyLocation keyLocation) {
            return keyLocation.getSheet() == mSheet;
        }

        public Collection<KeyboardViewHolder> getKeyboardViewHolderList() {
            // Returns a read-only view over the live list, not a copy.
            return Collections.unmodifiableCollection(mKeyboardViewHolderList);
        }
    }

    private final static class KeyboardViewHolder extends StrictGridLayout.StrictViewHolder implements KeyboardButtonPreviewView.KeyViewHolder {

        private final KeyLocation mKeyLocation;
        /**
         * The codes are looked up once at construction and are null when the location has none.
         */
        @Nullable
        private final KeyCode[] mKeyCodesForLocation;

        private KeyboardViewHolder(KeyboardButtonView view, KeyLocation keyLocation) {
            // The grid cell comes from the key location's column and row.
            super(view, keyLocation.getColumnIdx(), keyLocation.getRowIdx());
            mKeyLocation = keyLocation;
            mKeyCodesForLocation = KeyboardModel.getKeyCodesForLocation(mKeyLocation);
        }

        public static KeyboardViewHolder create(KeyboardButtonView buttonView, KeyLocation keyLocation) {
            return new KeyboardViewHolder(buttonView, keyLocation);
        }

        @Override
        public int getKeyCodesCount() {
            // Null codes count as zero, which the preview treats as not selectable.
            return mKeyCodesForLocation == null ? 0 : mKeyCodesForLocation.length;
        }

        @Override
        public KeyLocation getKeyLocation() {
            return mKeyLocation;
        }

        @Override
        public KeyCode[] getKeyCodes() {
            return mKeyCodesForLocation;
        }

        @Override
        public int getWidth() {
            return getView().getWidth();
        }

        @Override
        public int getHeight() {
            return getView().getHeight();
        }

        @Override
        public KeyCode getKeyCodeAt(int index) {
            // Returns null for a holder without codes; otherwise the index must lie within the
            // array.
            return mKeyCodesForLocation == null ? null : mKeyCodesForLocation[index];
        }

        @Override
        public boolean isDecor() {
            // A holder counts as decor when its location has no codes, whether null or empty.
            return mKeyCodesForLocation == null || mKeyCodesForLocation.length == 0;
        }
    }

}
