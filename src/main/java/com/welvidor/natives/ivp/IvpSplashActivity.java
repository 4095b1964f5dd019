/*
 * Runs the launch screen: it may show a cached start-up ad, checks for a saved login, and then
 * opens the main page or finishes. Two flags tie the ad to navigation. adShowing makes both exit
 * paths return early while the ad is up, and mainRequested records that the main page was asked
 * for so that skipping the ad can resume that path. onCreate observes the login view model, whose
 * results lead to openTargetPage, finishAfterMinDelay or finish. finishAfterMinDelay keeps the
 * screen up for at least 1500 ms after creation, using a handler that onDestroy clears.
 */
package com.welvidor.natives.ivp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvidor.ivp.core.api.model.PreviousUserInfo;
import com.welvidor.ivp.core.data.AccountInfo;
import com.welvidor.ivp.login.BaseLoginViewModel;
import com.welvidor.natives.ivp.mainpage.MainActivity;
import com.welvidor.natives.ivp.util.SkipAdTimer;

import dagger.hilt.android.AndroidEntryPoint;

import app.im.util.AccountRepository;
import app.im.util.ActivityStackManager;
import app.im.util.AppConfig;
import app.im.util.SharedPrefs;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import binding.ActivitySplashBinding;

import app.login.flow.SexSettingLauncher;

import resource.Resource;

import app.di.BaseSplashActivity;

import app.social.UserStore;

import app.common.FastClickGuard;
import app.common.LogUtil;
import app.common.Logger;
import app.common.ScreenUtils;

import app.util.ChatConfigProvider;
import app.util.ChatInitializer;

import com.bumptech.glide.RequestBuilder;

import app.startup.SdkInitializer;

@AndroidEntryPoint
@Route(path = "/app/activity/splash")
public class IvpSplashActivity extends BaseSplashActivity {

    public static final String TAG2 = "IvpSplashActivity";

    /**
     * Its initAllSdks is called only from onAfterPrivacyAccepted, so SDK start-up waits for
     * privacy consent.
     */
    @Inject
    public SdkInitializer resourceReleaser;

    public ActivitySplashBinding binding;

    /**
     * Carries the delayed finishSplash callback; onDestroy removes anything still pending.
     */
    public final Handler handler2 = new Handler();
    /**
     * Taken at the top of onCreate and used as the base for the 1500 ms minimum display time.
     */
    public long startTime;
    /**
     * True from when the ad image starts loading until the ad is skipped; openTargetPage and
     * finishAfterMinDelay do nothing while it is set.
     */
    public boolean adShowing;
    /**
     * Set by openTargetPage and cleared by finishAfterMinDelay, so onAdSkipClicked can tell which
     * exit path the ad blocked.
     */
    public boolean mainRequested;
    public BaseLoginViewModel loginViewModel;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a queued finishSplash from running after the activity is gone.
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void init() {
        // Channel builds load user status here; other builds load it in onCreate.
        if (isChannelBuild()) {
            loadUserStatus();
        }
        ChatInitializer.initialize(ChatConfigProvider.provide());
        checkVersion();
        showStartUpAd();
    }

    private void initEvents() {
        // Tapping the ad only stores the URL in webUrl, which openTargetPage later forwards as
        // actUrl; it does not navigate by itself.
        binding.adImageView.setOnClickListener(v -> webUrl = SharedPrefs.readString("StartUpAdUrl"));
        binding.adSkipView.setOnClickListener(v -> onAdSkipClicked());
    }

    @Override
    public void setContentViewByDataBinding() {
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void proceedToMain() {
        AccountInfo info = AccountRepository.findAccount(UserStore.getUser().getUid());
        // An account with a non-empty login token starts auto login, whose result comes back
        // through onAutoLoginChecked; otherwise the splash just finishes.
        if (info != null && !TextUtils.isEmpty(info.getLoginToken())) {
            Logger.i("auto login");
            loginViewModel.loginWithSavedAccount(info);
        } else {
            finishAfterMinDelay();
        }
    }

    @Override
    public void onAfterPrivacyAccepted() {
        super.onAfterPrivacyAccepted();
        resourceReleaser.initAllSdks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the minimum display time counts from the earliest
        // point.
        startTime = System.currentTimeMillis();
        Logger.i("START_UP splash create: " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        initEvents();
        loginViewModel = new ViewModelProvider(this).get(BaseLoginViewModel.class);
        // All three observers are bound to this activity's lifecycle, so results arriving after
        // destruction are not delivered.
        loginViewModel.getPreviousUserInfo()
                .observe(this, this::onPreviousUserLoaded);
        loginViewModel.getAutoLoginResult()
                .observe(this, this::onAutoLoginChecked);
        loginViewModel.getAccountLockedEvent()
                .observe(this, this::onFinishRequested);
        AppConfig.loadAppMetaData(context);
        if (isChannelBuild()) {
            routeAfterPrivacy();
        } else {
            loadUserStatus();
        }
    }

    private void onPreviousUserLoaded(Resource<PreviousUserInfo> resource) {
        PreviousUserInfo previousUserInfo = resource.getData();
        // Only non-null data sends the user to the sex setting screen and closes the splash; a
        // resource without data is ignored.
        if (previousUserInfo != null) {
            SexSettingLauncher.openSexSetting(context, previousUserInfo);
            finish();
        }
    }

    private void onAutoLoginChecked(Boolean checked) {
        if (checked) {
            openTargetPage();
        } else {
            finishAfterMinDelay();
        }
    }

    private void onFinishRequested(Boolean finish) {
        // Any emission closes the splash, whatever its value.
        finish();
    }

    public final void finishAfterMinDelay() {
        // Cleared so that a later ad skip finishes the splash instead of opening the main page.
        mainRequested = false;
        // While the ad is showing, onAdSkipClicked calls this method again later.
        if (adShowing) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        long splashTime = 1500;
        // For example, 400 ms elapsed gives a 1100 ms delay, and 2000 ms elapsed gives 0.
        long delay = elapsed < splashTime ? splashTime - elapsed : 0;
        handler2.postDelayed(this::finishSplash, delay);
    }

    private void finishSplash() {
        ActivityStackManager.reset();
        hideLoading();
        finish();
    }

    /**
     * 开屏广告
     */
    public final void showStartUpAd() {
        // Without a cached file path no ad is shown and the skip view is left as the layout
        // defines it.
        String filePath = SharedPrefs.getString("StartUpAdFile", "");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String beginTimeStr = SharedPrefs.readString("StartUpAdBeginTime");
        String endTimeStr = SharedPrefs.readString("StartUpAdEndTime");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            Date beginDate = df.parse(beginTimeStr);
            Date endDate = df.parse(endTimeStr);
            Date now = new Date();
            // Now must be strictly after the begin time and strictly before the end time.
            if (beginDate.getTime() < now.getTime() && endDate.getTime() > now.getTime()) {
                File file = new File(filePath);
                // Inside the window but with the file missing, nothing is shown and adShowing
                // stays false.
                if (file.exists()) {
                    // Set before the image loads, so any navigation requested meanwhile is held
                    // back.
                    adShowing = true;
                    ((RequestBuilder<?>) com.bumptech.glide.Glide.with(context).load(file).centerCrop()).into(binding.adImageView);
                    adjustAdMargin();
                    binding.adSkipView.setVisibility(View.VISIBLE);
                    // The timer's listener takes the same onAdSkipClicked path as a manual tap.
                    new SkipAdTimer(getLifecycle(), binding.adSkipView).setListener(this::onAdSkipClicked);
                }
            } else {
                binding.adSkipView.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public final void onAdSkipClicked() {
        // A second tap in quick succession is ignored, so the exit path runs only once.
        if (FastClickGuard.isFastDoubleClick()) {
            return;
        }
        adShowing = false;
        // Resumes whichever exit was blocked: the main page if it was requested, otherwise the
        // timed finish.
        if (mainRequested) {
            openTargetPage();
        } else {
            finishAfterMinDelay();
        }
    }

    public final void adjustAdMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.adSkipView.getLayoutParams();
        // Top margin = status bar height + 25 dp, which keeps the skip button below the status
        // bar.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 25.0F);
        binding.adSkipView.setLayoutParams(layoutParams);
    }

    @Override
    public void openTargetPage() {
        // Set before the ad check so that skipping the ad can resume this call.
        mainRequested = true;
        if (adShowing) {
            return;
        }
        LogUtil.debug(TAG2, "==> gotoMain: focus roomid = " + roomId);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        Bundle args = new Bundle();
        // A web URL takes precedence; when both are set, the room id is not forwarded.
        if (!TextUtils.isEmpty(webUrl)) {
            args.putString("actUrl", webUrl);
            args.putString("web_title", webTitle);
        } else if (!TextUtils.isEmpty(roomId)) {
            args.putString("roomId", roomId);
            // mediaUrl and hostId are copied from the launching intent only in the room case.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                args.putString("mediaUrl", bundle.getString("mediaUrl"));
                args.putInt("hostId", bundle.getInt("hostId"));
            }
        }
        // The tab_index flag is forwarded only when it is true.
        if (getIntent().getBooleanExtra("tab_index", false)) {
            args.putBoolean("tab_index", true);
        }

        // Cleared so the same room is not forwarded again.
        roomId = null;
        intent.putExtras(args);
        startActivity(intent);
        finish();
    }

}
