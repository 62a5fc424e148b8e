/*
 * Shows a plain, non-cancellable list dialog of the chosen options; a pick stores the status and
 * reports the close.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the consent SDK's form: a plain dialog that lists the options the builder was given;
 * a choice stores the status and closes the form.
 */
public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalised ads" : "Non-personalised ads";
        }
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setCancelable(false)
                .setItems(labels, (dialog, which) -> {
                    ConsentInformation.getInstance(context).setConsentStatus(options.get(which));
                    listener.onConsentFormClosed(options.get(which), false);
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<ConsentStatus> options = new ArrayList<>();

        /**
         * The privacy policy URL is ignored here, while the library's form shows it.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
