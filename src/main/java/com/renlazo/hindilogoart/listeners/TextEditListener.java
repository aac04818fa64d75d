/*
 * Single-method callback that passes one TextItem to its implementer.
 */
package com.renlazo.hindilogoart.listeners;

import com.renlazo.hindilogoart.TextItem;

public interface TextEditListener {
    void onTextEdit(TextItem text);
}
