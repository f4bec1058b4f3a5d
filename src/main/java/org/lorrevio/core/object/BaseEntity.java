package org.lorrevio.core.object;

import java.io.Serializable;

/**
 * 实体基类：every entity persisted through the iBatis DAOs.
 */
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
