/*
 * Applies subject header updates for a RecomSubListView on the handler's thread. Message 1 sizes
 * the cover to the screen width and a fraction-derived height, then loads the cover image. Message
 * 2 sets the description, or a fixed fallback text when there is none. Message 3 copies the stored
 * indicator position and offset into both the header and floating indicators. Messages 1 and 2
 * read owner.subject, which SubjectLoader sets before it starts the threads that post them.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;

final class SubListHandler extends Handler {
    final RecomSubListView owner;

    SubListHandler(RecomSubListView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.subject.coverUrl != null) {
                    owner.coverImage.getLayoutParams().width = owner.getResources().getDisplayMetrics().widthPixels;
                    // The width is used as both base and parent base, so either kind of fraction
                    // resource scales from the screen width.
                    owner.coverImage.getLayoutParams().height = (int) owner.getResources().getFraction(R.fraction.cell_image_height, owner.coverImage.getLayoutParams().width, owner.coverImage.getLayoutParams().width);
                    ImageRequest request = new ImageRequest(owner.subject.coverUrl, 8, 1);
                    request.setDefaultRes(R.raw.subject_default);
                    owner.getImageLoader().load(request, owner.coverImage);
                }
                break;
            case 2:
                if (owner.subject.description != null) {
                    owner.titleText.setText(owner.subject.description);

                } else {
                    owner.titleText.setText("自己的青春自己做主");
                }
                break;
            case 3:
                owner.sideIndicator.setPosition(owner.indicatorPos);
                owner.sideIndicator.setOffset(owner.indicatorOffset);
                owner.floatingIndicator.setPosition(owner.indicatorPos);
                owner.floatingIndicator.setOffset(owner.indicatorOffset);
                break;
        }
    }
}
