package org.lorrevio.blue.model;

import org.lorrevio.core.object.BaseEntity;

/**
 * The general persistent object: its simple name is the namespace of the general SQL
 * statements ("GeneralPO.query", "GeneralPO.insert", ...).
 */
public class GeneralPO extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
