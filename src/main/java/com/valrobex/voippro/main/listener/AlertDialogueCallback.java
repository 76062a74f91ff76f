package com.valrobex.voippro.main.listener;

public interface AlertDialogueCallback {
    void AlertDialogueOkPressed(String comingfrom);
}
