/*
 * Offers three routes: a custom chooser that sends a support message to the picked app, the store
 * page through the market scheme with a web fallback, and a plain-text share of a download link.
 * shareApp lists the apps that accept ACTION_SEND, sorts them by label and shows them in a dialog.
 * Tapping one builds a message and sends it straight to that activity.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.ShareTargetAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareHelper {
    public static void shareApp(Context context) {
        final String appName = context.getResources().getString(R.string.app_name);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The generic octet-stream type is used only to find candidate apps; each chosen target is
        // later sent its own type.
        intent.setType("application/octet-stream");

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        // Sorts alphabetically by application label, loading both labels from the PackageManager
        // on every comparison.
        Collections.sort(matches, new Comparator<ResolveInfo>() {
            public int compare(final ResolveInfo object1, final ResolveInfo object2) {
                ApplicationInfo o1 = object1.activityInfo.applicationInfo;
                ApplicationInfo o2 = object2.activityInfo.applicationInfo;
                return o1.loadLabel(pm).toString().compareTo(o2.loadLabel(pm).toString());
            }
        });
        final ShareTargetAdapter adapter = new ShareTargetAdapter(context,
                matches.toArray(new ResolveInfo[matches.size()]));

        // Inflated without a parent because the dialog receives the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_layout, null);
        final ListView listview = view.findViewById(R.id.listview);
        listview.setAdapter(adapter);

        TextView title = view.findViewById(R.id.dialog_title);
        title.setText("Send...");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // The dialog is created before this listener so the click handler can dismiss it before
        // launching the target.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();

                final ResolveInfo info = adapter.getItem(position);

                // The body is four empty lines, a dashed divider, then the SDK level, for example
                // "Android version: 33".
                StringBuilder textBuilder = new StringBuilder();
                for (int i = 0; i < 4; i++) textBuilder.append("\n");
                textBuilder.append("--------------------------------- \n");
                textBuilder.append("Android version: " + Build.VERSION.SDK_INT).append("\n");
                String emailBody = textBuilder.toString();

                // Names containing "android.gm" get an email-typed intent with subject, body and
                // the support address; names containing "mms" get the SMS type and body only; any
                // other target gets plain text with subject and title. A name matching both
                // substrings is handled as email because that test comes first.
                if (info.activityInfo.packageName.contains("android.gm")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                    intent.setType("message/rfc822");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.about_button_support_email)});
                    context.startActivity(intent);

                } else if (info.activityInfo.packageName.contains("mms")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                    intent.putExtra(Intent.EXTRA_TITLE, appName);
                    context.startActivity(intent);
                }
            }
        });
        dialog.show();
    }
    /**
     * If launching the market: link throws, for example when no app handles that scheme, the same
     * details page is opened as a web URL instead.
     */
    public static void openPlayStore(final Context context) {
        final String appPackageName = AppUtils.getAppPackageName(context);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(intent);

        } catch (Exception exception) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            context.startActivity(intent);
        }
    }

    /**
     * Leaves target selection to the system's default handling of a text ACTION_SEND, not the
     * custom dialog; the body reads "The best <app name> app!" followed by the store link.
     */
    public static void shareAppText(final Context context) {
        final String appPackageName = AppUtils.getAppPackageName(context);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        String bodyText = String.format("The best %1$s app!\n\n\nDownload at: %2$s",
                context.getResources().getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + appPackageName);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }
}
