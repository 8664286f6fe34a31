package solmenia.app.translatez.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

public class InHouseAdsActivity extends BaseActivity {

    /**
     * Stays empty when the intent has no extras or no "bundleid" key.
     */
    String bundleId = "";
    String targetUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the full-screen flag is set before setContentView, so the
        // layout fills the whole window.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.in_house_ads);
        try {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getString("title", "");
                getIntent().getExtras().getString("description", "");
                getIntent().getExtras().getString("icon-url", "");
                // Only this value and targeturl are kept; the other extras are read and discarded.
                this.bundleId = getIntent().getExtras().getString("bundleid", "");
                getIntent().getExtras().getString("imgurl", "");
                getIntent().getExtras().getString("fileurl", "");
                this.targetUrl = getIntent().getExtras().getString("targeturl", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView imageView = findViewById(R.id.full_screen_ad_image_view);
        // When no bitmap has been prepared, the image view keeps whatever the layout gives it.
        if (MainApplication.getInstance().popupBitmap != null) {
            imageView.setImageBitmap(MainApplication.getInstance().popupBitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InHouseAdsActivity.this.targetUrl == null || InHouseAdsActivity.this.targetUrl.length() <= 0) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + InHouseAdsActivity.this.bundleId));
                        InHouseAdsActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                    }
                } else {
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setData(Uri.parse(InHouseAdsActivity.this.targetUrl));
                        InHouseAdsActivity.this.startActivity(intent2);
                    } catch (Exception unused2) {
                    }
                }
                // Runs after either branch, even when startActivity threw, so the ad closes on
                // every tap.
                InHouseAdsActivity.this.finish();
            }
        });
        findViewById(R.id.full_screen_ad_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InHouseAdsActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
