/*
 * Premium purchase screen. It shows prices for three products, starts the billing flow for the one
 * tapped, and closes with RESULT_OK when dismissed or when the billing lifecycle reports premium.
 * Prices show "..." until the shared billing lifecycle supplies product details, and they refresh
 * each time its details LiveData fires. The screen is in ListenerRegistry from onCreate until
 * onDestroy. A global layout listener keeps resizing a divider between plan panels. A delay passed
 * in the intent keeps the close button hidden for that many seconds.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.billing.BillingClientLifecycle;
import solmenia.app.translatez.binding.ButtonPanelBinding;
import solmenia.app.translatez.e.Marker;
import solmenia.app.translatez.helper.RemoteConfigManager;
import solmenia.app.translatez.listeners.ListenerRegistry;
import solmenia.app.translatez.utils.AppUtils;

import java.util.Map;

/**
 * Registered with ListenerRegistry as a Marker for its whole lifetime.
 */
public class UpgradePremiumActivity extends BaseActivity implements Marker, View.OnClickListener {
    private ButtonPanelBinding binding;
    /**
     * Shared billing state taken from the application, so prices and purchases are shared with the
     * rest of the app.
     */
    private BillingClientLifecycle billingLifecycle;


    /**
     * Observers are bound to this activity's lifecycle, so updates stop once it is destroyed.
     */
    private void observeBilling() {
        billingLifecycle.getSkuDetailsLoaded().observe(this, skuDetailsLoaded -> {
            onPricesRefreshed(skuDetailsLoaded);
        });
        billingLifecycle.getPremium().observe(this, result -> {
            onPurchaseResult(result);
        });
    }

    /**
     * The back key does nothing here; closeScreen is the path that finishes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // The tapped button chooses the product id: "sub.monthly", "onetime" or
        // "sub.yearly.trial1". dismissButton closes the screen.
        switch (view.getId()) {
            case R.id.dismissButton:
                closeScreen();
                break;
            case R.id.firstButton:
                launchPurchase("sub.monthly");
                MainApplication.logAnalyticsEvent("z_tap_button_monthly", 1.0F);
                break;
            case R.id.thirdButton:
                launchPurchase("sub.yearly.trial1");
                MainApplication.logAnalyticsEvent("button_free_trial", 1.0F);
                break;
            case R.id.secondButton:
                launchPurchase("onetime");
                MainApplication.logAnalyticsEvent("z_tap_button_onetime", 1.0F);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ButtonPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // These four views get this activity as their click listener; onClick dispatches on their
        // ids.
        for (View button : new View[]{binding.backButton, binding.firstButton, binding.thirdButton, binding.secondButton})
            button.setOnClickListener(this);
        billingLifecycle = ((MainApplication) getApplication()).getBillingLifecycle();
        ListenerRegistry.getInstance().addListener(this);
        configurePremiumViews();

        // Placeholders stay for any product whose details never arrive.
        binding.subtitleText.setText("...");
        binding.titleText.setText(getString(R.string.price_monthly, "..."));
        binding.valueText.setText(getString(R.string.price_yearly, "..."));

        // Shows prices already loaded before the observers attach; later loads arrive through
        // observeBilling.
        updatePrices(billingLifecycle.getSkuDetailsMap());
        observeBilling();
        MainApplication.logAnalyticsEvent("upgrade_activity_oncreate", 1.0F);

        // Runs last, once binding exists for the timer to change.
        startCloseTimer();
    }

    /**
     * RESULT_OK with a non-null Intent meets BaseActivity.onActivityResult's check, so a mandatory
     * caller's listener fires. The slide-down exit pairs with the slide-up entry.
     */
    private void closeScreen() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    /**
     * Sizes the divider to the height left over in the left panel after the middle, right and top
     * panels, with a floor of 25dp. When subscribing is disabled, 15dp is then taken off, so the
     * result can fall to 10dp. Example: 600 − 200 − 150 − 100 = 150px.
     */
    private void adjustPlanLayout() {
        int leftHeight = binding.leftPanel.getMeasuredHeight();
        int middleHeight = binding.middlePanel.getMeasuredHeight();
        int rightHeight = binding.rightPanel.getMeasuredHeight();

        int topHeight = binding.topPanel.getMeasuredHeight();

        int dividerHeight = leftHeight - middleHeight - rightHeight - topHeight;

        int minimum = (int) AppUtils.dpToPx(25f, getApplicationContext());
        // A negative or small remainder becomes the 25dp minimum.
        dividerHeight = Math.max(dividerHeight, minimum);

        if (RemoteConfigManager.getInstance().isSubscribeDisabled()) {
            int base = (int) AppUtils.dpToPx(15f, getApplicationContext());
            dividerHeight = dividerHeight - base;
        }

        LinearLayout.LayoutParams lp =
                ((LinearLayout.LayoutParams) binding.divider.getLayoutParams());
        // Setting the same height again would request another layout pass, and so on forever.
        if (lp.height == dividerHeight) return;
        lp.height = dividerHeight;
        binding.divider.setLayoutParams(lp);
    }

    /**
     * The LiveData value is ignored; the current detail map is re-read in full.
     */
    private void onPricesRefreshed(Boolean value) {
        Map<String, SkuDetails> map = billingLifecycle.getSkuDetailsMap();

        updatePrices(map);
    }

    /**
     * Closes on a true value and ignores false.
     */
    private void onPurchaseResult(Boolean aBoolean) {
        if (aBoolean)
            closeScreen();
    }

    /**
     * Starts billing for the product's details. When the details are not loaded yet, it reconnects
     * to the billing service and asks the user to retry, so a second tap can succeed once the
     * details arrive.
     */
    private void launchPurchase(String productId) {

        Map<String, SkuDetails> details = billingLifecycle.getSkuDetailsMap();
        SkuDetails skuDetails = details.get(productId);

        if (skuDetails != null) {
            billingLifecycle.launchBillingFlow(this, skuDetails);
        } else {
            billingLifecycle.connectToPlayBillingService();
            MainApplication.logAnalyticsEvent("zz_launch_billing_failed", 1.0F);
            Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addListener in onCreate so the registry stops holding this activity.
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Purchases are queried again each time the screen returns to the foreground.
        billingLifecycle.queryPurchases(false);
    }

    // Hides the close button for the requested number of seconds
    private void startCloseTimer() {

        // Seconds sent by BaseActivity.showUpgradeScreen; 0 when the extra is absent.
        long seconds = getIntent().getIntExtra("close-delayed-seconds", 0);
        if (binding != null) {
            if (seconds > 0) {
                binding.backButton.setVisibility(View.INVISIBLE);
                // Example: 5 seconds gives a 5000 ms timer with a 1 s tick. Ticks do nothing, and
                // only onFinish shows the button again.
                new CountDownTimer(seconds * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        binding.backButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            } else
                binding.backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bottom panel when subscribing is disabled. It also hooks adjustPlanLayout to every
     * layout pass of the left panel, because measured heights exist only after layout.
     */
    private void configurePremiumViews() {
        binding.bottomPanel.setVisibility(RemoteConfigManager.getInstance().isSubscribeDisabled() ? View.GONE : View.VISIBLE);


        binding.leftPanel.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustPlanLayout());
    }


    /**
     * Writes each known product's price into its label. Unknown ids are ignored, and missing
     * products keep their "..." placeholder.
     */
    private void updatePrices(Map<String, SkuDetails> skuDetails) {
        for (Map.Entry<String, SkuDetails> entry : skuDetails.entrySet()) {
            String productId = entry.getKey();
            SkuDetails skuDetail = entry.getValue();
            switch (productId) {
                case "onetime":
                    binding.subtitleText.setText(skuDetail.getPrice());
                    break;
                case "sub.monthly":
                    binding.titleText.setText(getString(R.string.price_monthly, skuDetail.getPrice()));
                    break;
                case "sub.yearly.trial1":
                    binding.valueText.setText(getString(R.string.price_yearly, skuDetail.getPrice()));
                    break;
            }
        }


    }
}
