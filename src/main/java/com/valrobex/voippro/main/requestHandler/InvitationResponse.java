package com.valrobex.voippro.main.requestHandler;

public class InvitationResponse extends RewardResponse {
}
