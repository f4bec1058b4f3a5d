package com.garlafen.bean.moments.forward;

import com.zenbevel.ichat.bean.circle.PublicMessage;

/**
 * The moment that a moment forwards, as the moments screens read it: the moment bean's reference,
 * its body a TMomentsMessageForwardBody.
 */
public class TMomentsMessageForward extends PublicMessage.Reference {

    @Override
    public TMomentsMessageForwardBody getBody() {
        return (TMomentsMessageForwardBody) super.getBody();
    }

    public void setBody(TMomentsMessageForwardBody body) {
        super.setBody(body);
    }
}
