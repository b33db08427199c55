/*
 * Builds a bottom-sheet dialog holding a ListView of the given entries. Builder collects entries
 * and an optional listener. build inflates list_dialog, wires the rows and the rl_close button,
 * then pins the window to the bottom at full width with a slide animation. Row taps only report
 * the index; the dialog is closed by the listener, by rl_close, or by Back and outside taps when
 * it is cancelable.
 */
package com.vallelor.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that slides up from the bottom. Each row shows its entry's text (toString()); a tap hands
 * the row's index to the listener, and rl_close closes the dialog.
 */
public class BottomListDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.build, always with the BottomDialog style.
     */
    private BottomListDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    public static class Builder {

        public interface OnItemClickListener {
            void onClick(BottomListDialog dialog, View view, int index);
        }

        private final Context context;
        private final boolean cancelable;
        /**
         * Entries from every addList call pile up in order, and duplicates stay.
         */
        private final List<Object> entries = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        /** cancelable: whether Back or a tap outside the list closes it. */
        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        public Builder addList(List<?> list) {
            // Passing a null list makes addAll throw NullPointerException.
            entries.addAll(list);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
            return this;
        }

        public BottomListDialog build() {
            final BottomListDialog dialog = new BottomListDialog(context);
            // Inflated without a parent, so the root's layout params are not applied; the window's
            // setLayout sets the size instead.
            View content = LayoutInflater.from(context).inflate(R.layout.list_dialog, null);
            ListView listView = content.findViewById(R.id.listview);
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_bottom_dialog, R.id.tv_item, entries));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener, taps do nothing and the dialog stays open.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(dialog, view, position);
                    }
                }
            });
            content.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // The window exists once the dialog is constructed; these settings come after
            // setContentView.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, and only as tall as the list needs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            return dialog;
        }
    }
}
