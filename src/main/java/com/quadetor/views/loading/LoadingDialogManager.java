package com.quadetor.views.loading;

import android.app.Activity;

/**
 * Holds one shared loading dialog for the whole process; it is reused while it is showing.
 */
public class LoadingDialogManager {
    private volatile LoadingDialog dialog;
    private final int delayCloseDialog = 200;
    private final String dialogDefaultTitle="加载中···";
    private static LoadingDialogManager loadingDialogManager;
    //关闭窗体的标志
    private volatile boolean needDismissDialog;
    public static LoadingDialogManager getInstance(){
        if(loadingDialogManager==null){
            loadingDialogManager=new LoadingDialogManager();
        }
        return loadingDialogManager;
    }
    
    public void showDialog(Activity activity,String message) {
        // Clearing the flag cancels a hide requested in the last 200 ms, so a quick show after a
        // hide keeps the dialog up.
        needDismissDialog=false;
        // A dialog that isn't showing (hidden, or closed with the back key) is built again for the
        // Activity given now, since its own Activity may be gone.
        if(dialog == null || !dialog.isShowing()){
            dialog = new LoadingDialog(activity);
        }
        if (dialog.isShowing()) {
            dialog.setTipStr(message);
        } else {
            dialog.setTipStr(message);
            try {
                dialog.show();
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Unlike the message version, a dialog that is already open keeps its current text.
     */
    public void showDialog(Activity activity) {
        needDismissDialog=false;
        if(dialog == null || !dialog.isShowing()){
            dialog = new LoadingDialog(activity);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.setTipStr(dialogDefaultTitle);
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    public void hideDialog() {

        // The hide waits 200 ms on a new thread, then dismisses only if no show has cleared the
        // flag in the meantime.
        needDismissDialog=true;
        Thread dialogThread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayCloseDialog);
                    if(needDismissDialog){
                        if (dialog != null && dialog.isShowing()) {
                            dialog.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A show since the check above keeps the dialog.
                                    if(!needDismissDialog) return;
                                    try {
                                        dialog.dismiss();
                                        // With the reference gone, the next show builds a new
                                        // dialog for the Activity current at that time.
                                        dialog=null;
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogThread.start();
    }
}
