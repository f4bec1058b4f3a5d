/*
 * Routes WebView chrome events to the listeners held by the owning EcWebView. These events are
 * JavaScript alert and confirm dialogs, load progress, page titles, console output and file-choice
 * requests. Each handler first checks that the EcWebView reference and the relevant listener are
 * non-null. If they are, it forwards the event; if not, it shows a plain AlertDialog, defers to
 * the WebChromeClient superclass, or does nothing. The EcWebView is given once in the constructor,
 * and each handler reads its listener getters when the event arrives, so listeners set on the view
 * later still take effect.
 */
package com.briribex.org.widget.webview.webkit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcWebViewMode;

public class EcWebChromeClient extends WebChromeClient {

    /**
     * Owning view whose listener getters decide, for each callback, whether the event is forwarded
     * or handled here; if it is null, every handler takes its local path.
     */
    private EcWebView ecWebView;

    private boolean bIsDlgPro;
    public EcWebChromeClient(EcWebView ecWebView) {
        this.ecWebView = ecWebView;
    }

    public void setShowProgress(boolean bool){
        bIsDlgPro = bool;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // With a listener, the alert is handed over and then confirmed at once, so the script
        // resumes without waiting for the listener to show or dismiss anything.
        if(ecWebView != null && ecWebView.getEcWebChromeClientListener() != null){
            ecWebView.getEcWebChromeClientListener().onJsShowDialog(EcWebViewMode.EcMode_Dialog_Alert, ecWebView,url,message,result);
            result.confirm();
        }else {
            // The fallback dialog cannot be cancelled and its only button does nothing; the
            // JsResult is confirmed right after show(), so JavaScript continues while the dialog
            // is still on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示信息").setMessage(message).setPositiveButton("确定",null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
        }
        // Returning true tells the WebView this client handled the alert, so it shows no dialog of
        // its own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
        if(ecWebView != null && ecWebView.getEcWebChromeClientListener() != null){
            // Unlike the alert path, the JsResult is passed on unresolved, so the listener must
            // call confirm() or cancel() itself, and the script stays blocked until it does.
            ecWebView.getEcWebChromeClientListener().onJsShowDialog(EcWebViewMode.EcMode_Dialog_Confirm, ecWebView,url,message,result);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示信息").setMessage(message)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The positive button makes the page's confirm() return true;
                                    // the neutral button below makes it return false.
                                    result.confirm();
                                }
                            }).setNeutralButton("取消",new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    result.cancel();
                }
            });
            // A dismissal that does not come from a button still resolves the JsResult as
            // cancelled instead of leaving the script waiting.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    result.cancel();
                }
            });
            builder.create().show();
        }
        return true;
    }

    @Override
    public boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress values are forwarded only to the progress listener; the superclass is called
        // only when there is no listener.
        if(ecWebView != null && ecWebView.getEcWebViewProgressListener() != null){
            ecWebView.getEcWebViewProgressListener().onShowProgress(newProgress);
        }else{
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The listener first sees the page's title and may then supply a replacement. A null or
        // empty replacement keeps the original, so for a page titled "Home" where setWebViewTitle
        // returns "", the superclass still gets "Home".
        if(ecWebView != null && ecWebView.getEcWebChromeClientListener() != null){
            ecWebView.getEcWebChromeClientListener().getWebViewTitle(title);
            String newTitle = ecWebView.getEcWebChromeClientListener().setWebViewTitle();
            if(newTitle != null && newTitle.length() > 0){
                title = newTitle;
            }
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        if(ecWebView != null && ecWebView.getEcWebViewErrorListener() != null){
            ecWebView.getEcWebViewErrorListener().onConsoleMessage(consoleMessage);
            // Returning true marks the message as consumed; without a listener, the superclass
            // decides.
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This legacy overload calls the superclass first, then wraps the text as a ConsoleMessage
        // at ERROR level whatever its real severity, so the listener gets the same type from both
        // overloads.
        super.onConsoleMessage(message, lineNumber, sourceID);
        if(ecWebView != null && ecWebView.getEcWebViewErrorListener() != null){
            ConsoleMessage message2 = new ConsoleMessage(message,sourceID,lineNumber,ConsoleMessage.MessageLevel.ERROR);
            ecWebView.getEcWebViewErrorListener().onConsoleMessage(message2);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if(ecWebView != null && ecWebView.getEcWebChromeClientListener() != null){
            // Only the first accept type is passed on, and "" is used when the params or their
            // accept types are null. The Uri[] callback goes in the second slot; openFileChooser
            // fills the third slot instead.
            ecWebView.getEcWebChromeClientListener().openChooserActivity((fileChooserParams != null && fileChooserParams.getAcceptTypes() != null)?fileChooserParams.getAcceptTypes()[0]:"",
                    filePathCallback,null);
            // Returning true leaves filePathCallback with the listener; returning false tells the
            // WebView that no chooser was opened.
            return true;
        }
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if(ecWebView != null && ecWebView.getEcWebChromeClientListener() != null){
            // Single-Uri variant: uploadMsg goes in the third slot and the Uri[] slot is null;
            // without a listener, nothing is called.
            ecWebView.getEcWebChromeClientListener().openChooserActivity(acceptType,null,uploadMsg);
        }
    }
}
