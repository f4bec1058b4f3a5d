package com.zenbevel.ichat.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;

/**
 * Who is reminded of a new moment: friends chosen from those who may see it (extra "REMIND_TYPE"
 * the moment's visibility; with 3, "REMIND_PERSON" the ids of the friends who may see it). The
 * result has "THIS_CIRCLE_REMIND_PERSON" (ids) and "THIS_CIRCLE_REMIND_PERSON_NAME" (names).
 */
public class AtSeeCircleActivity extends FriendChoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("REMIND_TYPE", 1);
        String visibleTo = type == 3 ? getIntent().getStringExtra("REMIND_PERSON") : null;
        showFriends(visibleTo, null);
    }

    @Override
    protected void onChosen(String userIds, String names) {
        Intent data = new Intent();
        data.putExtra("THIS_CIRCLE_REMIND_PERSON", userIds);
        data.putExtra("THIS_CIRCLE_REMIND_PERSON_NAME", names);
        setResult(RESULT_OK, data);
        finish();
    }
}
