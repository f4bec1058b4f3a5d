/*
 * Lists the logged-in user's courses. onCreate sets up a plain text list and has loadCourses fetch
 * the courses for this user and access token. A successful reply replaces the rows, one text per
 * course, and the adapter is told to redraw; a failed reply toasts its message and a network error
 * toasts the network error, both leaving the list as it was. Course is the shape each item of the
 * reply is parsed into.
 */
package com.zenbevel.ichat.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * My courses (the "my lecture" row of the me screen): the courses the logged-in user made from
 * chat records in a chat (CreateCourseDialog, sent to USER_ADD_COURSE with messageIds,
 * courseName and createTime), read back from USER_GET_COURSE; one row each, its name and the
 * time it was made.
 */
public class LocalCourseActivity extends BaseActivity {

    /**
     * The display texts behind the adapter; the adapter holds this same list, so changes show once
     * notifyDataSetChanged is called.
     */
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(InternationalizationHelper.getString("JX_MyLecture"));
        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(InternationalizationHelper.getString("JX_NoData"));
        listView.setEmptyView(empty);
        setContentView(listView);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        loadCourses();
    }

    private void loadCourses() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.get().url(mConfig.USER_GET_COURSE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<Course>(Course.class) {
                    @Override
                    public void onResponse(ArrayResult<Course> result) {
                        if (!result.isSuccess()) {
                            ToastUtil.showToast(LocalCourseActivity.this, result.getResultMsg());
                            return;
                        }
                        // The rows are cleared only after a successful reply, so a failure keeps
                        // those already shown; a reply with null data leaves the list empty.
                        mRows.clear();
                        if (result.getData() != null) {
                            for (Course course : result.getData()) {
                                // createTime is in seconds and is multiplied by 1000 before
                                // formatting; 0 or less gives no time, so the row is the name
                                // alone. For example, 1500000000 seconds is passed on as
                                // 1500000000000.
                                String time = course.getCreateTime() > 0 ? TimeUtils.s_long_2_str(course.getCreateTime() * 1000) : "";
                                // A row with a time shows the name and, on a second line, that
                                // time.
                                mRows.add(TextUtils.isEmpty(time) ? course.getCourseName() : course.getCourseName() + "\n" + time);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(LocalCourseActivity.this);
                    }
                });
    }

    /**
     * One course: its id, name, the ids of its chat messages ("," separated) and when it was made
     * (seconds).
     */
    public static class Course {
        private String courseId;
        private String courseName;
        private String messageIds;
        /**
         * Seconds; onResponse treats 0 or less as no time to show.
         */
        private long createTime;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getMessageIds() {
            return messageIds;
        }

        public void setMessageIds(String messageIds) {
            this.messageIds = messageIds;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
