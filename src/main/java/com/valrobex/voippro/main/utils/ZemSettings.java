/*
 * Wraps one private SharedPreferences file named PREFS_PRIVATE as typed getters and setters for
 * account, server, call and UI values. Each getter reads its key from the stored preferences. It
 * passes the matching field's last value as the default and caches the result back in that field.
 * Each setter only stages a value on the single editor made in the constructor, so nothing is
 * persisted until save() commits it. Callers set one or more values and then call save(); a getter
 * called in between still returns the previously committed value.
 */
package com.valrobex.voippro.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ZemSettings {

    /**
     * Backing store for every getter; the cached fields below are never returned without first
     * re-reading this.
     */
    private SharedPreferences _prefs = null;
    /**
     * One editor for the object's lifetime: puts from every setter pile up on it, and a single
     * commit in save() writes all of them together.
     */
    private SharedPreferences.Editor _editor = null;
    /**
     * Each field below doubles as the default passed to its getter, so before a key is first
     * stored its getter returns the initializer shown here.
     */
    private String _accHolderName = "";
    private String _balanceLink = "";

      private String _header = "";
      private String _ivr = "";
    private String _accImage ="";
      private String _OppCode = "";
      private String _SipUser = "";
      private String _SipPass = "";
      private String _chat_ip = "";
      private String _sip_ip = "";
    /**
     * Default for getDefaultConfig when the _sip_transport key has never been written.
     */
    private int _sip_transport = 1;
      private String _api_ip = "";
      private String _tlsProxy = "";
      private String _email = "";
      private String _balance = "";
      private String _turnIp = "";
      private String _udpProxy = "";
      private String _pin = "";
      private String _pTime = "";
      private String _lastDialedNumber = "";
      private String invitationCode = "";
      private boolean _addIpStatus = false;
      /**
       * Sound starts enabled and vibration disabled, so a fresh install reports sound on once
       * preferences exist.
       */
      private boolean _isSoundOn = true;
      private boolean _isVibrationOn = false;
      private String _ppd = "";
      private String _encryptionKey = "";
      private String _ddp = "";
      /**
       * Ads default to 1 here, although getIsShowAds returns 0 when there is no preferences
       * object.
       */
      private int _showAds = 1;
      private int configurationType = 0;
    private String _signUpState = "";
      private boolean _isExited = false;
      private String _regId = "";
      private String _nextLotteryTime = "";
      private boolean _useTurn = false;
      private boolean _isCallLogNeedLoad = false;
      private boolean _isOutgoingCall = false;
      private boolean _accountCreated = false;
      private boolean _isDozeMode = false;
    private String ipCheckerLink = "";
    private String apiEncKey = "";
    private String callerID = "";


    /**
     * Opens the file in private mode and creates the editor once; any other code reading these
     * keys directly has to use the same file name.
     */
    public ZemSettings(Context context) {
        _prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        _editor = _prefs.edit();
    }

    /**
     * Shared getter pattern, traced: with nothing stored it returns "", after
     * setAccountHolderName("A") plus save() it returns "A", and if the key is later removed it
     * still returns "A" because the cache is the default.
     */
    public String getAccountHolderName() {
        if (_prefs == null)
            return "";
        _accHolderName = _prefs.getString("_accHolderName", _accHolderName);
        return _accHolderName;
    }

    public String getApiEncKey() {
        if (_prefs == null)
            return "";
        apiEncKey = _prefs.getString("apiEncKey", apiEncKey);
        return apiEncKey;
    }

    public String getBalanceLink() {
        if (_prefs == null)
            return "";
        _balanceLink = _prefs.getString("_balanceLink", _balanceLink);
        return _balanceLink;
    }

    public String getCallerID() {
        if (_prefs == null)
            return "";
        callerID = _prefs.getString("callerID", callerID);
        return callerID;
    }

    /**
     * Returns 0 both without preferences and when the key was never stored.
     */
    public int getConfigurationType() {
        if (_prefs == null)
            return 0;
        configurationType = _prefs.getInt("configurationType", configurationType);
        return configurationType;
    }

    public String getDdp() {
        if (_prefs == null)
            return "";
        _ddp = _prefs.getString("_ddp", _ddp);
        return _ddp;
    }

    /**
     * Reads the int under _sip_transport; it falls back to 1 in both the missing-preferences and
     * missing-key cases, matching the field initializer.
     */
    public int getDefaultConfig() {
        if (_prefs == null)
            return 1;
        _sip_transport = _prefs.getInt("_sip_transport", _sip_transport);
        return _sip_transport;
    }

    public String getEmail() {
        if (_prefs == null)
            return "";
        _email = _prefs.getString("_email", _email);
        return _email;
    }

    /**
     * The value is stored under the key _eee rather than one matching the method name;
     * setEncryptionKey writes that same key, so the two must change together.
     */
    public String getEncryptionKey() {
        if (_prefs == null)
            return "";
        _encryptionKey = _prefs.getString("_eee", _encryptionKey);
        return _encryptionKey;
    }

    public String getHeader() {
        if (_prefs == null)
            return "";
        _header = _prefs.getString("_header", _header);
        return _header;
    }
    public String getInvitationCode() {
        if (_prefs == null)
            return "";
        invitationCode = _prefs.getString("invitationCode", invitationCode);
        return invitationCode;
    }

    public String getIpCheckerLink() {
        if (_prefs == null)
            return "";
        ipCheckerLink = _prefs.getString("ipCheckerLink", ipCheckerLink);
        return ipCheckerLink;
    }

    public boolean getIsExited() {
        if (_prefs == null)
            return false;
        _isExited = _prefs.getBoolean("_isExited", _isExited);
        return _isExited;
    }

    /**
     * Without preferences this returns 0, but with preferences and no stored key it returns the
     * cached default 1, so the two cases give different answers.
     */
    public int getIsShowAds() {
        if (_prefs == null)
            return 0;
        _showAds = _prefs.getInt("_showAds", _showAds);
        return _showAds;
    }

    /**
     * Returns false without preferences yet true when preferences exist and nothing was stored,
     * because the field starts as true.
     */
    public boolean getIsSoundOn() {
        if (_prefs == null)
            return false;
        _isSoundOn = _prefs.getBoolean("_isSoundOn", _isSoundOn);
        return _isSoundOn;
    }

    public boolean getIsVibrationOn() {
        if (_prefs == null)
            return false;
        _isVibrationOn = _prefs.getBoolean("_isVibrationOn", _isVibrationOn);
        return _isVibrationOn;
    }

    public String getIvr() {
        if (_prefs == null)
            return "";
        _ivr = _prefs.getString("_ivr", _ivr);
        return _ivr;
    }

    public String getLastDialedNumber() {
        if (_prefs == null)
            return "";
        _lastDialedNumber = _prefs.getString("_lastDialedNumber", _lastDialedNumber);
        return _lastDialedNumber;
    }

    public String getNextLotteryTime() {
        if (_prefs == null)
            return "";
        _nextLotteryTime = _prefs.getString("_nextLotteryTime", _nextLotteryTime);
        return _nextLotteryTime;
    }

    public String getOppCode() {
        if (_prefs == null)
            return "";
        _OppCode = _prefs.getString("_OppCode", _OppCode);
        return _OppCode;
    }

    public String getPpd() {
        if (_prefs == null)
            return "";
        _ppd = _prefs.getString("_ppd", _ppd);
        return _ppd;
    }

    /**
     * The push token lives under the key _regId, the same key setPushToken writes.
     */
    public String getPushToken() {
        if (_prefs == null)
            return "";
        _regId = _prefs.getString("_regId", _regId);
        return _regId;
    }

    public String getSipPass() {
        if (_prefs == null)
            return "";
        _SipPass = _prefs.getString("_SipPass", _SipPass);
        return _SipPass;
    }

    public String getSipUser() {
        if (_prefs == null)
            return "";
        _SipUser = _prefs.getString("_SipUser", _SipUser);
        return _SipUser;
    }

    /**
     * Stored under the key _SipProxy, shared with setTLSProxy; renaming it on one side makes
     * earlier stored values unreadable.
     */
    public String getTLSProxy() {
        if (_prefs == null)
            return "";
        _tlsProxy = _prefs.getString("_SipProxy", _tlsProxy);
        return _tlsProxy;
    }

    /**
     * Stored under _proxy_port, the key setUDPProxy also uses.
     */
    public String getUDPProxy() {
        if (_prefs == null)
            return "";
        _udpProxy = _prefs.getString("_proxy_port", _udpProxy);
        return _udpProxy;
    }

    public boolean get_AddIpStatus() {
        if (_prefs == null)
            return false;
        _addIpStatus = _prefs.getBoolean("_addIpStatus", _addIpStatus);
        return _addIpStatus;
    }

    public String get_SipIp() {
        if (_prefs == null)
            return "";
        _sip_ip = _prefs.getString("_SipIp", _sip_ip);
        return _sip_ip;
    }

    public String get_api_ip() {
        if (_prefs == null)
            return "";
        _api_ip = _prefs.getString("_api_ip", _api_ip);
        return _api_ip;
    }

    public String get_balance() {
        if (_prefs == null)
            return "";
        _balance = _prefs.getString("_balance", _balance);
        return _balance;
    }

    public String get_chat_ip() {
        if (_prefs == null)
            return "";
        _chat_ip = _prefs.getString("_chat_ip", _chat_ip);
        return _chat_ip;
    }

    public boolean get_isCallLogNeedLoading() {
        if (_prefs == null)
            return false;
        _isCallLogNeedLoad = _prefs.getBoolean("_isCallLogNeedLoad", _isCallLogNeedLoad);
        return _isCallLogNeedLoad;
    }

    public boolean get_isOutgoingCall() {
        if (_prefs == null)
            return false;
        _isOutgoingCall = _prefs.getBoolean("_isOutgoingCall", _isOutgoingCall);
        return _isOutgoingCall;
    }

    public String get_pTime() {
        if (_prefs == null)
            return "";
        _pTime = _prefs.getString("_pTime", _pTime);
        return _pTime;
    }

    /**
     * Read from the key _pin, which set_secret_pin writes.
     */
    public String get_secret_pin() {
        if (_prefs == null)
            return "";
        _pin = _prefs.getString("_pin", _pin);
        return _pin;
    }

    /**
     * The key is signUpState, with no leading underscore, matching set_signup_state.
     */
    public String get_signup_state() {
        if (_prefs == null)
            return "";
        _signUpState = _prefs.getString("signUpState", _signUpState);
        return _signUpState;
    }

    /**
     * Stored under _turn_port, the same key set_sip_turn_ip writes.
     */
    public String get_sip_turn_ip() {
        if (_prefs == null)
            return "";
        _turnIp = _prefs.getString("_turn_port", _turnIp);
        return _turnIp;
    }

    public boolean get_useTurn() {
        if (_prefs == null)
            return false;
        _useTurn = _prefs.getBoolean("_useTurn", _useTurn);
        return _useTurn;
    }

    public String getaccImage() {
        if (_prefs == null)
            return "";
        _accImage = _prefs.getString("_accImage", _accImage);
        return _accImage;
    }

    public boolean getifDozeMode() {
        if (_prefs == null)
            return false;
        _isDozeMode = _prefs.getBoolean("_isDozeMode", _isDozeMode);
        return _isDozeMode;
    }

    public boolean isAccountCreated() {
        if (_prefs == null)
            return false;
        _accountCreated = _prefs.getBoolean("_accountCreated", _accountCreated);
        return _accountCreated;
    }

    /**
     * Commits every value staged since the last commit, synchronously on the calling thread. The
     * boolean result of commit is discarded, so callers cannot tell whether the write succeeded.
     * Without this call no setter's value is persisted or seen by the getters.
     */
    public void save() {
        if (_editor == null)
            return;
        _editor.commit();
    }

    /**
     * Only stages the value: the parameter shadows the cached field, which stays unchanged, so
     * getAccountHolderName sees the new name only after save().
     */
    public void setAccountHolderName( String _accHolderName ) {
        if (_editor == null)
            return;
        _editor.putString("_accHolderName", _accHolderName);
    }

    public void setApiEncKey(String apiEncKey ) {
        if (_editor == null)
            return;
        _editor.putString("apiEncKey", apiEncKey);
    }

    public void setBalanceLink( String _balanceLink ) {
        if (_editor == null)
            return;
        _editor.putString("_balanceLink", _balanceLink);
    }

    public void setCallerID(String callerID ) {
        if (_editor == null)
            return;
        _editor.putString("callerID", callerID);
    }

    public void setConfigurationType( int configurationType ) {
        if (_editor == null)
            return;
        _editor.putInt("configurationType", configurationType);
    }

    public void setDdp( String _ddp ) {
        if (_editor == null)
            return;
        _editor.putString("_ddp", _ddp);
    }

    /**
     * Writes under _sip_transport, the key getDefaultConfig reads.
     */
    public void setDefaultConfig( int _sip_transport ) {
        if (_editor == null)
            return;
        _editor.putInt("_sip_transport", _sip_transport);
    }

    public void setEmail( String _email ) {
        if (_editor == null)
            return;
        _editor.putString("_email", _email);
    }

    /**
     * Writes under _eee, the key getEncryptionKey reads.
     */
    public void setEncryptionKey( String _encryptionKey ) {
        if (_editor == null)
            return;
        _editor.putString("_eee", _encryptionKey);
    }

    public void setHeader( String _header ) {
        if (_editor == null)
            return;
        _editor.putString("_header", _header);
    }
    /**
     * Staged on the shared editor like every setter; it is persisted only by a later save().
     */
    public void setIfDozeMode( boolean isDozeMode ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isDozeMode", isDozeMode);
    }
    public void setInvitationCode( String invitationCode ) {
        if (_editor == null)
            return;
        _editor.putString("invitationCode", invitationCode);
    }
    public void setIpCheckerLink( String ipCheckerLink ) {
        if (_editor == null)
            return;
        _editor.putString("ipCheckerLink", ipCheckerLink);
    }

    public void setIsAccountCreated( boolean _accountCreated ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_accountCreated", _accountCreated);
    }

    public void setIsExited( boolean _isExited ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isExited", _isExited);
    }

    /**
     * Stored as an int; getIsShowAds reads it back, falling back to 1 if never stored.
     */
    public void setIsShowAds( int _showAds ) {
        if (_editor == null)
            return;
        _editor.putInt("_showAds", _showAds);
    }

    public void setIsSoundOn( boolean _isSoundOn ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isSoundOn", _isSoundOn);
    }

    public void setIsVibrationOn( boolean _isVibrate ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isVibrationOn", _isVibrate);
    }

    public void setIvr( String _ivr ) {
        if (_editor == null)
            return;
        _editor.putString("_ivr", _ivr);
    }

    public void setLastDialedNumber( String _lastDialedNumber ) {
        if (_editor == null)
            return;
        _editor.putString("_lastDialedNumber", _lastDialedNumber);
    }

    public void setNextLotteryTime( String _nextLotteryTime ) {
        if (_editor == null)
            return;
        _editor.putString("_nextLotteryTime", _nextLotteryTime);
    }

    public void setOppCode( String _OppCode ) {
        if (_editor == null)
            return;
        _editor.putString("_OppCode", _OppCode);
    }

    public void setPpd( String _ppd ) {
        if (_editor == null)
            return;
        _editor.putString("_ppd", _ppd);
    }

    /**
     * Writes the key _regId read by getPushToken.
     */
    public void setPushToken( String _regId ) {
        if (_editor == null)
            return;
        _editor.putString("_regId", _regId);
    }

    public void setSipPass( String _SipPass ) {
        if (_editor == null)
            return;
        _editor.putString("_SipPass", _SipPass);
    }

    public void setSipUser( String _SipUser ) {
        if (_editor == null)
            return;
        _editor.putString("_SipUser", _SipUser);
    }

    /**
     * Writes the key _SipProxy read by getTLSProxy.
     */
    public void setTLSProxy( String _tlsProxy ) {
        if (_editor == null)
            return;
        _editor.putString("_SipProxy", _tlsProxy);
    }

    /**
     * Writes the key _proxy_port read by getUDPProxy.
     */
    public void setUDPProxy( String _udpProxy ) {
        if (_editor == null)
            return;
        _editor.putString("_proxy_port", _udpProxy);
    }

    public void set_AddIpStatus( boolean _addIpStatus ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_addIpStatus", _addIpStatus);
    }

    public void set_SipIp( String _sip_ip ) {
        if (_editor == null)
            return;
        _editor.putString("_SipIp", _sip_ip);
    }

    public void set_api_ip( String _api_ip ) {
        if (_editor == null)
            return;
        _editor.putString("_api_ip", _api_ip);
    }

    public void set_balance( String _balance ) {
        if (_editor == null)
            return;
        _editor.putString("_balance", _balance);
    }

    public void set_chat_ip( String _chat_ip ) {
        if (_editor == null)
            return;
        _editor.putString("_chat_ip", _chat_ip);
    }

    /**
     * Writes the key _isCallLogNeedLoad, matching get_isCallLogNeedLoading.
     */
    public void set_isCallLogNeedLoading( boolean _isNeedLoading ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isCallLogNeedLoad", _isNeedLoading);
    }

    public void set_isOutgoingCall( boolean isOutgoingCall ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_isOutgoingCall", isOutgoingCall);
    }

    public void set_pTime( String _pTime ) {
        if (_editor == null)
            return;
        _editor.putString("_pTime", _pTime);
    }

    public void set_secret_pin( String _pin ) {
        if (_editor == null)
            return;
        _editor.putString("_pin", _pin);
    }

    /**
     * Writes the key signUpState read by get_signup_state.
     */
    public void set_signup_state( String signStatus ) {
        if (_editor == null)
            return;
        _editor.putString("signUpState", signStatus);
    }

    /**
     * Writes the key _turn_port read by get_sip_turn_ip.
     */
    public void set_sip_turn_ip( String _turnIp ) {
        if (_editor == null)
            return;
        _editor.putString("_turn_port", _turnIp);
    }

    public void set_useTurn( boolean _useTurn ) {
        if (_editor == null)
            return;
        _editor.putBoolean("_useTurn", _useTurn);
    }

    public void setaccImage( String _accImage ) {
        if (_editor == null)
            return;
        _editor.putString("_accImage", _accImage);
    }

}
