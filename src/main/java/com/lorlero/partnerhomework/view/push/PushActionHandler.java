/*
 * Acts on the key-value extras of a push message: the type entry chooses the action and another
 * entry supplies its argument. Type 400 launches an installed app by package name or shows a toast
 * if it is missing, and type 301 opens a URL through an ACTION_VIEW intent. Any other type, or an
 * empty argument, leads to no launch. Both launches add FLAG_ACTIVITY_NEW_TASK so they can start
 * from a context that is not an activity.
 */
package com.lorlero.partnerhomework.view.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

public class PushActionHandler {

    private void launchPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package with no launcher activity; then
        // nothing starts and no toast is shown.
        if (launchIntentForPackage != null) {
            // Starting an activity from a non-activity context without NEW_TASK throws, so the
            // flag is set on both launch paths.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntentForPackage);
        }
    }

    /**
     * 打开URL
     */

    public void openUrl(Context context,String url){
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException to
        // the caller.
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void handleMessage(Context context, HashMap<String, Object> params){
        if (params==null)return ;
        // Values are cast to String, so a non-String type value throws ClassCastException; a
        // missing or empty type does nothing.
        if (!TextUtils.isEmpty((String)params.get("type"))){

            switch ((String)params.get("type")){
                case "400":
                    //互相跳转
                    if (!TextUtils.isEmpty((String) params.get("pkn"))){
                        String packageName=(String) params.get("pkn");
                        boolean isInstall= PackageUtils.isPackageInstalled(context,packageName);
                        if (isInstall){
                            this.launchPackage(context,packageName);
                        }else {
                            Toast.makeText(context,"没有安装",Toast.LENGTH_LONG).show();
                        }

                    }else {
                        // Returning here has the same effect as the break, since nothing follows
                        // the switch.
                        return ;
                    }
                    break;
                case "200":
                    //问答
                    if (!TextUtils.isEmpty((String) params.get("answerId"))){

                    }else {
                        return ;
                    }
                    break;
                case "201":
                    //作文

                    if (!TextUtils.isEmpty((String) params.get("compositionID"))){

                    }else {
                        return ;
                    }
                    break;
                case "301":
                    //普通的url

                    if (!TextUtils.isEmpty((String) params.get("url"))){
                        String url=(String)params.get("url");
                        this.openUrl(context,url);
                    }else {
                        return ;
                    }
                    break;
            }
        }
    }

}
