/*
 * Shows the finished collage and offers buttons that send the saved collage file to one chosen
 * app, to any app through a chooser, or back home with RESULT_OK. A connectivity receiver is
 * registered in onResume and removed in onPause. When the network is available, updateAdView shows
 * the ad container, adds the banner once and schedules the rate prompt. The rate prompt is a chain
 * of dialogs whose answers are stored under the "SetRateUs" preference: ratings above 3 open the
 * store page, and lower ones offer a feedback email.
 */
package galtetro.treecollage.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import galtetro.treecollage.R;
import galtetro.treecollage.gcm_notification.AppConfig;
import galtetro.treecollage.parser.NetworkChangeReceiver;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the rate prompt appears at most once per process across all instances of this
     * screen. It is set only when the dialog is actually shown.
     */
    public static boolean rateDialogShown = false;
    Bitmap shownBitmap;
    ImageView homeButton, showImage, facebookButton, whatsappButton, instagramButton, shareMoreButton, hikeButton;
    private boolean rateUsDone;
    private NetworkChangeReceiver networkReceiver;
    private LinearLayout adContainer;
    /**
     * Held per instance, so a new ShareActivity adds its banner again.
     */
    private boolean adShown;

    private void initViews() {
        adContainer = (LinearLayout) findViewById(R.id.llAdView);
        homeButton = (ImageView) findViewById(R.id.iv_Home);
        homeButton.setOnClickListener(this);
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
        displayEditedImage();
    }

    /**
     * The prompt is scheduled only when "SetRateUs" is false and it has not been shown in this
     * process. The dialog appears 1000 ms later, unless the screen is closing by then.
     */
    private void showRateDialog() {
        // Read fresh on each call, so an answer given in an earlier prompt takes effect.
        rateUsDone = PreferenceHelper.getBoolean(this, "SetRateUs", false);
        if (!rateUsDone && !rateDialogShown) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // A screen that was left in the meantime shows no prompt.
                    if (isFinishing()) return;
                    final Dialog rateDialog = new Dialog(ShareActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(R.layout.rate_dialog1);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rateDialog.setCanceledOnTouchOutside(true);
                    final RatingBar bar = (RatingBar) rateDialog.findViewById(R.id.ratingBar);
                    TextView askmelater = (TextView) rateDialog.findViewById(R.id.askmelater);
                    TextView nosorry = (TextView) rateDialog.findViewById(R.id.nosorry);
                    TextView confirm = (TextView) rateDialog.findViewById(R.id.confirm);
                    askmelater.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // "Ask me later" writes false, so the prompt can return once a new
                            // process resets rateDialogShown.
                            PreferenceHelper.putBoolean(ShareActivity.this.getApplicationContext(), "SetRateUs", false);
                            rateDialog.cancel();
                        }
                    });
                    nosorry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // "No, sorry" writes true, which stops the prompt from being scheduled
                            // in any later call.
                            PreferenceHelper.putBoolean(ShareActivity.this.getApplicationContext(), "SetRateUs", true);
                            rateDialog.cancel();
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Ratings from 0 to 3 inclusive lead to the feedback dialog, for
                            // example 3.0. Anything higher, for example 3.5, marks the prompt done
                            // and opens the store page.
                            if (bar.getRating() <= 3.0f) {
                                rateDialog.dismiss();
                                final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.rate_dialog2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(true);
                                TextView emailno = (TextView) dialog.findViewById(R.id.emailNo);
                                TextView emailYes = (TextView) dialog.findViewById(R.id.emailYes);
                                emailno.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Declining the email writes false, so the prompt can come
                                        // back in a later process.
                                        PreferenceHelper.putBoolean(ShareActivity.this.getApplicationContext(), "SetRateUs", false);
                                        dialog.dismiss();
                                    }
                                });
                                emailYes.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Accepting writes true and offers a chooser for the email
                                        // intent. If no app can handle it, the catch turns the
                                        // ActivityNotFoundException into a toast.
                                        PreferenceHelper.putBoolean(ShareActivity.this.getApplicationContext(), "SetRateUs", true);
                                        dialog.dismiss();
                                        Intent email = new Intent(Intent.ACTION_SEND);
                                        email.setType("message/rfc822");
                                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                                        try {
                                            ShareActivity.this.startActivity(Intent.createChooser(email, "Send mail..."));
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(ShareActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                PreferenceHelper.putBoolean(ShareActivity.this.getApplicationContext(), "SetRateUs", true);
                                rateDialog.cancel();
                                ShareActivity.this.openPlayStore();
                            }
                            rateDialog.cancel();
                        }
                    });
                    rateDialog.show();
                    // Set after show, so later calls in this process skip scheduling the prompt.
                    ShareActivity.rateDialogShown = true;
                }
            }, 1000);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 111 closes this screen with RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Empty on purpose: the back key is ignored. The screen is left through the home button, which
     * returns RESULT_OK.
     */
    public void onBackPressed() {
    }

    public void onClick(View view) {
        // The share intent is built before the switch for every button, including home. Its text
        // joins AppConfig.shareMessage, " Create By : " and AppConfig.creatorName.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppConfig.shareMessage + " Create By : " + AppConfig.creatorName);
        // The attachment is the file at the editing screen's static savedImagePath, sent as a
        // file: URI.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CollageEditingActivity.savedImagePath)));
        switch (view.getId()) {
            case R.id.iv_Home:
                try {
                    setResult(RESULT_OK);
                    finish();
                    return;
                } catch (Exception e) {
                    return;
                } catch (Error e) {
                    return;
                }
            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the intent to one app. If that app is missing,
                    // startActivity throws ActivityNotFoundException, which is caught here and
                    // shown as a toast. The other per-app buttons follow the same pattern.
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                } catch (Error e) {
                    return;
                }
            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                } catch (Error e) {
                    return;
                }
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                } catch (Error e) {
                    return;
                }
            case R.id.iv_Hike:
                try {
                    share.setPackage("com.bsb.hike");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                } catch (Error e) {
                    return;
                }
            case R.id.iv_Share_More:
                try {
                    // The chooser opens only when a saved path exists. With no path, the tap does
                    // nothing.
                    if (CollageEditingActivity.savedImagePath != null) {
                        startActivity(Intent.createChooser(share, "Share Image using"));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                } catch (Error e) {
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        try {
            initViews();
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    protected void onPause() {
        super.onPause();
        // Removes the receiver created in the latest onResume. The two calls are paired, so
        // registration and removal always match.
        unregisterReceiver(this.networkReceiver);
    }

    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume, so the instance unregistered in onPause is always
        // the one registered here.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online: show the ad container, check the rate prompt and add the banner once. Offline: hide
     * the container.
     */
    public void updateAdView() {
        try {
            if (AppConfig.isNetworkAvailable(this)) {
                // Called on every online update. showRateDialog checks the preference and
                // rateDialogShown itself before scheduling anything.
                showRateDialog();
                this.adContainer.setVisibility(View.VISIBLE);
                // adShown limits showBannerAd to one call per instance. Later online updates only
                // make the container visible again.
                if (!this.adShown) {
                    showBannerAd(this, this.adContainer);
                    this.adShown = true;
                    return;
                }
                return;
            }
            // Offline hides the container but leaves adShown true, so the banner is not added a
            // second time after reconnecting.
            this.adContainer.setVisibility(View.GONE);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    void displayEditedImage() {
        this.showImage = (ImageView) findViewById(R.id.iv_Show_Image);
        // Shows the in-memory bitmap from the editing screen rather than the saved file, so the
        // image shown and the file shared come from different sources.
        this.shownBitmap = CollageEditingActivity.collageBitmap;
        this.showImage.setImageBitmap(this.shownBitmap);
    }

    public void openPlayStore() {
        try {
            // A market: URI built from this app's own package name. If no app handles it,
            // ActivityNotFoundException is caught and shown as a toast.
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
