/*
 * Builds and shows ready-made dialogs: a notice with one or two buttons, and a single-choice list
 * that the user narrows by typing. Every builder inflates a layout into a CommonDialog through
 * inflate, fills the title and content through fill, and wires each button through button, then
 * shows the dialog and returns it. The Companion's mask-taking entry points replace selected
 * arguments with 0 or null before reaching twoButtons, where 0 means the layout's own colour or
 * the default layout. The list dialog keeps the filtered rows in SearchAdapter, while the selected
 * flags live on the caller's own items.
 */
package com.bigyu.dialoglibrary.demo;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ww.track.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import basedialog.CommonDialog;
import checker.ItemChecker;
import config.SelectionConfig;
import selection.Selectable;

/**
 * Notice dialogs over a layout that holds notice_title, notice_content, notice_sure and (for two
 * buttons) notice_cancel: with one button (create / a / showDialog, default layout
 * dialog_notice_single) or with confirm and cancel (Companion.showDialog / showNoticeDialog,
 * default layout dialog_notice_horizontal_demo_v3). Every button closes the dialog and then runs
 * its listener. Text colours and button backgrounds are resource ids; 0 keeps the layout's. Each
 * call shows the dialog it returns. Companion.showListSearchDialog is a single-choice list with a
 * search field (layout dialog_list_search).
 */
public final class NoticeDialogDemoV3 {

    /**
     * The single instance passed as the first argument of the Companion's mask-taking methods,
     * which never read it.
     */
    public static final Companion Companion = new Companion();

    /**
     * No instances are made; everything is reached through static members.
     */
    private NoticeDialogDemoV3() {
    }

    /** One button: title, content and the button's text, colour, background and listener. */
    public static CommonDialog create(Context context, int themeRes, String title, String content, String buttonText,
                                      int buttonTextColorRes, int buttonBackgroundRes,
                                      View.OnClickListener listener, int layoutRes) {
        // A layoutRes of 0 picks dialog_notice_single; a custom layout needs a notice_sure view
        // for the button to be wired, because button skips a missing view.
        CommonDialog dialog = inflate(context, themeRes, layoutRes == 0 ? R.layout.dialog_notice_single : layoutRes);
        fill(dialog, title, content);
        button(dialog, R.id.notice_sure, buttonText, buttonTextColorRes, buttonBackgroundRes, listener);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showDialog(Context context, int themeRes, String title, String content, String buttonText,
                                          int buttonTextColorRes, int buttonBackgroundRes,
                                          View.OnClickListener listener, int layoutRes) {
        // Same as create, including showing the dialog before returning it.
        return create(context, themeRes, title, content, buttonText, buttonTextColorRes, buttonBackgroundRes,
                listener, layoutRes);
    }

    private static CommonDialog inflate(Context context, int themeRes, int layoutRes) {
        // Inflated with no parent, so the root's own layout params from the XML are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        return new CommonDialog(context, themeRes, view);
    }

    private static void fill(CommonDialog dialog, String title, String content) {
        TextView titleView = dialog.getView(R.id.notice_title);
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the view rather than leaving a blank gap; for example
            // title "" with content "Saved" shows only the content line.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView contentView = dialog.getView(R.id.notice_content);
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    private static void button(CommonDialog dialog, int id, String text, int textColorRes, int backgroundRes,
                               View.OnClickListener listener) {
        TextView button = dialog.getView(id);
        // A layout without this id is left as it is, so a custom layout may leave out a button.
        if (button == null) {
            return;
        }
        button.setText(text);
        // 0 keeps the colour from the layout; any other value is a colour resource id resolved
        // against the dialog's context.
        if (textColorRes != 0) {
            button.setTextColor(ContextCompat.getColor(dialog.getContext(), textColorRes));
        }
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        // The dialog is dismissed before the listener runs, so the listener always finds it
        // closed; a null listener still closes it.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Confirm and cancel. Mask bits (as the callers pass them): 64 / 128 leave the confirm /
         * cancel text colour as the layout's, 2048 the cancel listener unset, 4096 the default
         * layout.
         */
        public static CommonDialog showDialog$default(Companion companion, Context context, int themeRes, String title,
                                                      String content, String sureText, String cancelText,
                                                      int sureTextColorRes, int cancelTextColorRes,
                                                      int sureBackgroundRes, int cancelBackgroundRes,
                                                      View.OnClickListener sureListener,
                                                      View.OnClickListener cancelListener, int layoutRes,
                                                      int mask, Object marker) {
            // Each listed bit, when set, swaps the passed value for 0 or null; for example mask
            // 4160 (64 + 4096) drops the confirm colour and the layout id, giving the layout's
            // text colour on dialog_notice_horizontal_demo_v3, while the cancel colour, both
            // backgrounds and both listeners pass through as given. Other bits change nothing.
            return twoButtons(context, themeRes, title, content, sureText, cancelText,
                    (mask & 64) == 0 ? sureTextColorRes : 0, (mask & 128) == 0 ? cancelTextColorRes : 0,
                    sureBackgroundRes, cancelBackgroundRes, sureListener,
                    (mask & 2048) == 0 ? cancelListener : null, (mask & 4096) == 0 ? layoutRes : 0);
        }

        public static CommonDialog showNoticeDialog$default(Companion companion, Context context, int themeRes,
                                                            String title, String content, String sureText,
                                                            String cancelText, int sureTextColorRes,
                                                            int cancelTextColorRes, int sureBackgroundRes,
                                                            int cancelBackgroundRes,
                                                            View.OnClickListener sureListener,
                                                            View.OnClickListener cancelListener, int layoutRes,
                                                            int mask, Object marker) {
            // Forwards everything, mask and marker included, so both names behave the same.
            return showDialog$default(companion, context, themeRes, title, content, sureText, cancelText,
                    sureTextColorRes, cancelTextColorRes, sureBackgroundRes, cancelBackgroundRes, sureListener,
                    cancelListener, layoutRes, mask, marker);
        }

        /**
         * A single-choice list of items (their names) with a search field over it that keeps the
         * items whose name holds the typed text; the chosen item is marked. Tapping an item makes
         * it the chosen one and asks checker: false closes the dialog. The close button closes it
         * and then runs closeListener.
         */
        public static <S extends Selectable<?>> CommonDialog showListSearchDialog(Context context, int themeRes,
                                                                                 List<S> items, int layoutRes,
                                                                                 SelectionConfig config,
                                                                                 View.OnClickListener closeListener,
                                                                                 ItemChecker<S> checker) {
            // 0 selects dialog_list_search; a custom layout must hold list_search_list, while the
            // title, input and close views may be left out.
            CommonDialog dialog = inflate(context, themeRes, layoutRes == 0 ? R.layout.dialog_list_search : layoutRes);
            TextView title = dialog.getView(R.id.list_search_title);
            EditText input = dialog.getView(R.id.list_search_input);
            ListView list = dialog.getView(R.id.list_search_list);
            if (title != null) {
                // Without a config the title is set to null, so it shows blank, and the input
                // keeps the hint from its layout.
                title.setText(config != null ? config.getTitle() : null);
            }
            if (input != null && config != null) {
                input.setHint(config.getHint());
            }
            // The adapter holds the caller's list itself, so the selected flags set below are
            // visible to the caller afterwards.
            SearchAdapter<S> adapter = new SearchAdapter<>(items);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // position counts rows of the filtered list, so getItem maps it to the right item
                // even while a search hides others.
                S picked = adapter.getItem(position);
                // Walks all items, not only the shown ones, so a hidden earlier choice is cleared
                // too; the == test means only this exact instance is marked.
                for (S item : items) {
                    item.setSelected(item == picked);
                }
                adapter.notifyDataSetChanged();
                // With no checker every tap closes the dialog; a checker that returns true keeps
                // it open with the new mark shown.
                if (checker == null || !checker.check(picked)) {
                    dialog.dismiss();
                }
            });
            if (input != null) {
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Refilters from the whole list on every edit, so deleting characters
                        // widens the result again.
                        adapter.filter(s.toString());
                    }
                });
            }
            View close = dialog.getView(R.id.list_search_close);
            if (close != null) {
                close.setOnClickListener(v -> {
                    // Closes first, then tells the caller, in the same order as the notice
                    // buttons.
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                });
            }
            dialog.show();
            return dialog;
        }

        /** The shown rows of a list search dialog: the items whose name holds the search text. */
        private static final class SearchAdapter<S extends Selectable<?>> extends BaseAdapter {
            /**
             * The caller's list, read again on each filter call; the shown rows pick up changes to
             * it only at the next filter.
             */
            private final List<S> all;
            /**
             * The rows now displayed, in the same order as in all.
             */
            private final List<S> shown = new ArrayList<>();

            SearchAdapter(List<S> all) {
                this.all = all;
                shown.addAll(all);
            }

            void filter(String keyword) {
                // Trimmed and lower-cased in Locale.ROOT so matching does not depend on the device
                // language; for example " BE " becomes "be", which matches "Beta" and "Amber" but
                // not "Alpha".
                String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
                shown.clear();
                for (S item : all) {
                    String name = item.getName();
                    // An empty key keeps every item, even those with a null name; otherwise a null
                    // name never matches.
                    if (key.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(key))) {
                        shown.add(item);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public S getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so ids change whenever the filter changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given; the platform single-choice row has a
                // CheckedTextView as its root, which the cast relies on.
                View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
                CheckedTextView text = (CheckedTextView) row;
                S item = shown.get(position);
                text.setText(item.getName());
                // The check mark comes from the item's flag rather than the ListView's choice
                // state, so it stays right after refiltering.
                text.setChecked(item.isSelected());
                return row;
            }
        }

        private static CommonDialog twoButtons(Context context, int themeRes, String title, String content, String sureText,
                                       String cancelText, int sureTextColorRes, int cancelTextColorRes,
                                       int sureBackgroundRes, int cancelBackgroundRes,
                                       View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                       int layoutRes) {
            // 0 selects dialog_notice_horizontal_demo_v3.
            CommonDialog dialog = inflate(context, themeRes,
                    layoutRes == 0 ? R.layout.dialog_notice_horizontal_demo_v3 : layoutRes);
            fill(dialog, title, content);
            button(dialog, R.id.notice_sure, sureText, sureTextColorRes, sureBackgroundRes, sureListener);
            // Both buttons go through button, so either one closes the dialog before its listener
            // runs.
            button(dialog, R.id.notice_cancel, cancelText, cancelTextColorRes, cancelBackgroundRes, cancelListener);
            dialog.show();
            return dialog;
        }
    }
}
