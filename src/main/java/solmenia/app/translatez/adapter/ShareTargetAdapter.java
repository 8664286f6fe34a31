/*
 * List adapter over an array of resolved activities, showing each one's application icon and label
 * in a share_target row. getItem indexes the array directly, so positions must lie within it, and
 * each item id is just its position.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solmenia.app.translatez.R;

public class ShareTargetAdapter extends BaseAdapter {

    Context context;
    ResolveInfo [] apps;

    public ShareTargetAdapter(Context context, ResolveInfo[] apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ResolveInfo getItem(int position) {
        return apps[position];
    }

    @Override
    public int getCount() {
        return apps.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Reuses a recycled row when one is given; a fresh row is inflated without being attached
        // to parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_target, null);
        }

        TextView iconName = view.findViewById(R.id.icon_name);
        ImageView iconImage = view.findViewById(R.id.icon_image);
        // The icon and label are loaded through the package manager on every bind, on the calling
        // thread.
        ApplicationInfo app = getItem(position).activityInfo.applicationInfo;

        iconImage.setImageDrawable(app.loadIcon( context.getPackageManager()));
        iconName.setText(app.loadLabel( context.getPackageManager()));
        return view;
    }

}
