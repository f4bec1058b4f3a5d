package com.garlafen.bean.moments.forward;

import com.garlafen.bean.moments.message.TMomentsMessageBody;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.zenbevel.ichat.bean.circle.PublicMessage;

/**
 * The content of a forwarded moment as the moments screens read it: the body of the moment bean's
 * reference, its type told as a TMomentsMessageType.
 */
public class TMomentsMessageForwardBody extends PublicMessage.Reference.BodyBean {

    public TMomentsMessageType getMomentsForwardMessageType() {
        return TMomentsMessageBody.typeOf(getType());
    }
}
