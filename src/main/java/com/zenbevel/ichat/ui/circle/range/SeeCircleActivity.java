/*
 * Opens on a list of four visibility kinds, where the tapped position plus one is the type code.
 * Kinds 1 and 2 finish at once with only the type. Kinds 3 and 4 replace the screen with
 * FriendChoiceActivity's friend list, unfiltered and with nothing checked. Its confirm button then
 * reaches onChosen, which returns the type together with the chosen friends.
 */
package com.zenbevel.ichat.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * Who may see a new moment: everybody (1), only me (2), only the chosen friends (3) or everybody
 * but the chosen friends (4). The result has "THIS_CIRCLE_TYPE" and, for 3 and 4, the chosen
 * friends in "THIS_CIRCLE_PERSON" (ids) and "THIS_CIRCLE_PERSON_NAME" (names).
 */
public class SeeCircleActivity extends FriendChoiceActivity {

    /**
     * Set by the tap in the first list and read in onChosen, so the result carries the kind picked
     * before the friends were chosen.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView kinds = new ListView(this);
        kinds.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                InternationalizationHelper.getString("A03_01_L046"),
                InternationalizationHelper.getString("A03_01_L010"),
                InternationalizationHelper.getString("JX_PartiallyVisible"),
                InternationalizationHelper.getString("A03_01_L067")}));
        kinds.setOnItemClickListener((parent, view, position, id) -> {
            mType = position + 1;
            if (mType <= 2) {
                Intent data = new Intent();
                data.putExtra("THIS_CIRCLE_TYPE", mType);
                setResult(RESULT_OK, data);
                finish();
            } else {
                showFriends(null, null);
            }
        });
        setContentView(kinds);
    }

    @Override
    protected void onChosen(String userIds, String names) {
        // With nobody checked the joined ids are "", so a toast appears and the friend list stays
        // open for another try.
        if (userIds.isEmpty()) {
            showToast(InternationalizationHelper.getString("JX_PartiallyVisible"));
            return;
        }
        Intent data = new Intent();
        data.putExtra("THIS_CIRCLE_TYPE", mType);
        data.putExtra("THIS_CIRCLE_PERSON", userIds);
        data.putExtra("THIS_CIRCLE_PERSON_NAME", names);
        setResult(RESULT_OK, data);
        finish();
    }
}
