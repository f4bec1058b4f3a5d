/*
 * Builds its layout in code: a search field above a list. show() refills mShown and the adapter's
 * rows together, in the same order, so a tapped position indexes straight into mShown. Every edit
 * of the search text filters the whole list from MyApplication again. nameOf() decides which
 * country name is shown and returned, based on the saved language.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country calling code: the country list (filtered by what is typed, by name or code) in
 * the user's language; a tap returns result 110 with "MOBILE_PREFIX" (the code) and "country"
 * (the shown name).
 */
public class SelectPrefixActivity extends BaseActivity {

    /**
     * Used instead of RESULT_OK, so callers have to compare the result code with 110.
     */
    public static final int RESULT_PREFIX = 110;
    public static final String EXTRA_MOBILE_PREFIX = "MOBILE_PREFIX";
    public static final String EXTRA_COUNTRY = "country";

    /**
     * Index-aligned with the adapter's rows; both are rebuilt only in show().
     */
    private final List<Prefix> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /**
     * The choice comes back in the fragment's onActivityResult under the given requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SelectPrefixActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(InternationalizationHelper.getString("JX_SelectCountry"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setSingleLine(true);
        search.setHint(InternationalizationHelper.getString("JX_Seach"));
        layout.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        // Zero height with weight 1 lets the list fill all the space below the search field.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Valid only because the adapter rows and mShown were filled in the same loop.
            Prefix prefix = mShown.get(position);
            Intent data = new Intent();
            data.putExtra(EXTRA_MOBILE_PREFIX, prefix.getPrefix());
            data.putExtra(EXTRA_COUNTRY, nameOf(prefix));
            setResult(RESULT_PREFIX, data);
            finish();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke refilters from the full list, so deleting characters widens the
                // results again.
                show(s.toString().trim());
            }
        });
        // An empty keyword matches every country, so the full list shows at start.
        show("");
    }

    private String nameOf(Prefix prefix) {
        // Saved language, falling back to the device language: "zh" picks getCountry, "tw" picks
        // getCountryTw, and anything else picks the English name. An empty name also falls back to
        // English.
        String language = LocaleHelper.getPersistedData(this, Locale.getDefault().getLanguage());
        String name;
        if ("zh".equals(language)) {
            name = prefix.getCountry();
        } else if ("tw".equals(language)) {
            name = prefix.getCountryTw();
        } else {
            name = prefix.getEnName();
        }
        return TextUtils.isEmpty(name) ? prefix.getEnName() : name;
    }

    private void show(String keyword) {
        mShown.clear();
        List<String> rows = new ArrayList<>();
        // Both the keyword and the names are lowercased with the default locale, so the match
        // ignores case.
        String key = keyword.toLowerCase(Locale.getDefault());
        for (Prefix prefix : MyApplication.getInstance().getPrefixList()) {
            String name = nameOf(prefix);
            String code = String.valueOf(prefix.getPrefix());
            // A country matches when the keyword is empty or appears in its shown name, its code
            // or its English name. The key "86" matches both code 86 and code 886. "+86" matches
            // no code, because the code string has no plus sign.
            if (key.isEmpty() || (name != null && name.toLowerCase(Locale.getDefault()).contains(key))
                    || code.contains(key)
                    || (prefix.getEnName() != null && prefix.getEnName().toLowerCase(Locale.getDefault()).contains(key))) {
                mShown.add(prefix);
                // Each row is the shown name, two spaces, then "+" and the code.
                rows.add(name + "  +" + code);
            }
        }
        // The rows are replaced as a whole, which keeps them aligned with mShown.
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }
}
