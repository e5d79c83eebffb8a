/*
 * Holds one LidowActivityFather, fixed at construction, in a package-private final field.
 */
package com.miribex.lidowlib.activity;

class LidowActivityFatherHolder {
    final LidowActivityFather father;

    LidowActivityFatherHolder(LidowActivityFather father) {
        this.father = father;
    }
}
