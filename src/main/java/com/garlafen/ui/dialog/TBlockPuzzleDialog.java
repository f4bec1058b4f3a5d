/*
 * Runs a slider puzzle check: the dialog fetches a puzzle from the server, shows its background
 * and piece images in a TBlockPuzzleDragView, and builds an encrypted position when the piece is
 * dropped. That position goes to an OnResultsListener, which submits it. The caller passes the
 * server's answer back into checkResult(), which marks the view passed or failed and always loads
 * a fresh puzzle. The latest puzzle's token and secret key are kept in fields for the next check.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.AESUtil;
import com.briribex.common.util.ImageUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.zenbevel.ichat.R;
import com.media.ui.util.ScreenUtil;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceSafeHelper;
import com.garlafen.common.http.service.api.code.TServiceCodeProvider;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptcha;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;
import com.garlafen.ui.blockpuzzle.TBlockpuzzlePoint;
import com.garlafen.ui.widget.blockpuzzle.TBlockPuzzleDragView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TBlockPuzzleDialog extends Dialog {
    private Handler handler = new Handler();
    private TBlockPuzzleDragView dragView;
    private ImageView tvDelete;
    private ImageView tvRefresh;
    private ImageView title_iv_back;
    private Context mContext;
    private String baseImageBase64;
    private String slideImageBase64;
    private String key;
    private String token;
    private OnResultsListener mOnResultsListener;
    private TextView title_tv_text;
    private TextView tv_center_filter;

    public TBlockPuzzleDialog(Context context) {
        // Content view and window size are set here before show(); the views are bound later, in
        // onCreate().
        super(context, R.style.blockpuzzledialog);
        mContext = context;

        setContentView(R.layout.dialog_block_puzzle);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int maxWidth = ScreenUtil.dp2px(mContext,330);
        int width = ScreenUtil.getScreenWidth(mContext);
        // Screens up to 375 dp wide get the screen width minus 45 dp, and wider ones a fixed 330
        // dp. At density 2, a 360 dp screen (720 px) gives 720 - 90 = 630 px, and a 400 dp screen
        // gives 660 px.
        if (width <= ScreenUtil.dp2px(mContext,375)){
            lp.width = width- ScreenUtil.dp2px(mContext,45);
        } else {
            lp.width = maxWidth;
        }

        getWindow().setAttributes(lp);
        // Taps outside the window don't close the dialog; the close and back buttons still do.
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate(), so the views are bound before
        // loadCaptcha() fills them.
        super.show();
        loadCaptcha();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches a new puzzle, replacing the images, token and key.
                loadCaptcha();
            }
        });
        title_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        tvDelete = findViewById(R.id.tv_delete);
        tvRefresh = findViewById(R.id.tv_refresh);
        dragView = findViewById(R.id.dragView);
        title_iv_back = findViewById(R.id.title_iv_back);
        title_tv_text = findViewById(R.id.title_tv_text);
        tv_center_filter = findViewById(R.id.tv_center_filter);
        title_tv_text.setText(InternationalizationHelper.getString("A01_01_L88"));

        // Until a server puzzle arrives, the view shows the default drawable as both images, with
        // setSBUnMove(false).
        Bitmap bgBitMap= ImageUtil.getBitmap(getContext(),R.drawable.tblockpuzzle_bg_default);
        dragView.setUp(bgBitMap, bgBitMap);
        dragView.setSBUnMove(false);
    }

    private void loadCaptcha() {

        Map<String, String> parms = new HashMap<>();
        parms.put("captchaType","blockPuzzle");
        JSONObject obj = new JSONObject(parms);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        // Only a successful response is handled; any other response leaves the current images and
        // state as they are.
        TServiceSafeHelper.getInstance(getContext()).getSliderCaptcha(new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    TBlockpuzzleCaptcha tBlockpuzzleCaptcha = (TBlockpuzzleCaptcha) response.getObjectWhitKey("data", TBlockpuzzleCaptcha.class);
                    // Token and key are stored together with the images, so a drag on this puzzle
                    // uses this puzzle's pair.
                    if (tBlockpuzzleCaptcha != null) {
                        baseImageBase64 = tBlockpuzzleCaptcha.getOriginalImageBase64();
                        slideImageBase64 = tBlockpuzzleCaptcha.getJigsawImageBase64();
                        token = tBlockpuzzleCaptcha.getToken();
                        key = tBlockpuzzleCaptcha.getSecretKey();
                        Bitmap bgBitMap= ImageUtil.base64ToBitmap(baseImageBase64);
                        Bitmap spliteBitMap= ImageUtil.base64ToBitmap(slideImageBase64);
                        dragView.setUp(bgBitMap, spliteBitMap);
                        dragView.setSBUnMove(true);
                        // The drag listener is set again after every successful load, once the new
                        // images are in place.
                        initEvent();
                    } else {
                        // On a success without data, the slider returns to setSBUnMove(false) and
                        // the server's message is shown.
                        dragView.setSBUnMove(false);
                        ToastUtil.showToast(mContext, response.getReturnmsg());
                    }
                }
            }
        });

    }

    private void checkCaptcha(double x) {
        TBlockpuzzlePoint p = new TBlockpuzzlePoint();
        // The y coordinate is fixed at 5; only the horizontal drop position x comes from the drag.
        p.setY(5);
        p.setX(x);
        TBlockpuzzleCaptchaCheck tBlockpuzzleCaptchaCheck = new TBlockpuzzleCaptchaCheck();
        tBlockpuzzleCaptchaCheck.setToken(token);
        // The point's toString() text is AES-encoded with the current puzzle's secret key and sent
        // with its token. Both stay null until a load has succeeded.
        tBlockpuzzleCaptchaCheck.setPointJson(AESUtil.encode(p.toString(),key));
        // The dialog doesn't submit the check itself, so without a listener a drop has no effect.
        if (mOnResultsListener != null) {
            mOnResultsListener.onResultsClick(TBlockPuzzleDialog.this,tBlockpuzzleCaptchaCheck);
        }

    }

    /**
     * Returns true only when TServiceCodeProvider accepts the result. Null, empty and rejected
     * results all run checkFail() and return false.
     */
    public boolean checkResult(String result) {
        if (StringUtil.isEmpty(result)) {
            checkFail();

        } else {
            boolean isSuccess = TServiceCodeProvider.isCheckSuccessBlockPuzzle(result);
            if (isSuccess) {
                checkSuccess();
                return true ;
            } else {
                checkFail();
            }
        }
        return false ;
    }


    /**
     * Shows the pass state, starts loading the next puzzle, and closes the dialog 500 ms later
     * through the handler created with the dialog.
     */
    private void checkSuccess() {
        dragView.ok();
        loadCaptcha();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * A failed check keeps the dialog open and swaps in a new puzzle.
     */
    private void checkFail() {
        dragView.fail();
        loadCaptcha();
    }

    private void initEvent() {

        dragView.setDragListenner(new TBlockPuzzleDragView.DragListenner() {
            @Override
            public void onDrag(double x) {
                checkCaptcha(x);
            }
        });
    }

    public interface OnResultsListener {
        void onResultsClick(TBlockPuzzleDialog tBlockPuzzleDialog, TBlockpuzzleCaptchaCheck tBlockpuzzleCaptchaCheck);
    }

    public void setOnResultsListener(OnResultsListener listener) {
        mOnResultsListener = listener;
    }
}
