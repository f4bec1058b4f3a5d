package com.garlafen.bean.moments.message;

import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.zenbevel.ichat.bean.circle.PublicMessage;

/**
 * The content of a moment as the moments screens read it: the body of the moment bean, its type
 * told as a TMomentsMessageType.
 */
public class TMomentsMessageBody extends PublicMessage.Body {

    public TMomentsMessageType getMomentsMessageType() {
        return typeOf(getType());
    }

    /** The kind of the type code; Unknown for a code no kind has. */
    public static TMomentsMessageType typeOf(int type) {
        for (TMomentsMessageType t : TMomentsMessageType.values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        return TMomentsMessageType.Unknown;
    }
}
