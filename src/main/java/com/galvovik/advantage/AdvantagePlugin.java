/*
 * Defines the plugin that gives ad pages the ADvantageSDK JavaScript object. Its template declares
 * the object's constructor with a %s body, visibility-interval accessors that forward new values
 * to CoreJSBridge, and a fireEvent helper. injectLoadingScript fills the %s with the assignments
 * built by LoaderScriptBuilder and passes the result to injectHeadScript, after the base class's
 * own loading script. Two listener objects built around this plugin are registered in the
 * constructor.
 */
package com.galvovik.advantage;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.models.HtmlObject;
import com.galvovik.advantage.util.Log;

/**
 * The ADvantage plugin.
 */
class AdvantagePlugin extends BaseBridge {


    /**
     * The template passed to the base class is the same text that injectLoadingScript later
     * formats.
     */
    AdvantagePlugin(AdBridge host) {
        // setVisibilityInterval ignores values for which isNaN is true; it stores the rest and
        // forwards them through _sendMessageToSDK, which calls the CoreJSBridge method named by
        // its first argument. fireEvent dispatches a bubbling, non-cancelable DOM event named
        // ADvantage that carries the status, the data (an empty string when undefined) and an id,
        // and it swallows any error.
        super(host, "new Advantage", "AdvantagePlugin", "advantage", "function ADvantageSDK(){%s}" +
                "ADvantageSDK.prototype.setVisibilityInterval=function(newVisibilityInterval){if(!isNaN(newVisibilityInterval)){" +
                "this._visibilityInterval=newVisibilityInterval;this._sendMessageToSDK('setVisibilityInterval',newVisibilityInterval)" +
                "}};" +
                "ADvantageSDK.prototype.getVisibilityInterval=function(){return this._visibilityInterval};" +
                "ADvantageSDK.prototype.resetVisibilityInterval=function(){this.setVisibilityInterval(this.DEFAULT_VISIBILITY_INTERVAL)};" +
                "ADvantageSDK.prototype._sendMessageToSDK=function(func,msg){CoreJSBridge[func](msg)};" +
                "" +
                "ADvantageSDK.prototype.fireEvent=function(evtStatus,object){try{" +
                "var e=document.createEvent('Event');" +
                "e.initEvent('ADvantage',true,false);" +
                "e.status=evtStatus;e.data=(object!=undefined)?object:'';" +
                "e.id='ADvantageSDK';document.dispatchEvent(e)" +
                "}catch(event){}};" +
                "" +
                "var _ADvantageSDK=new ADvantageSDK();" +
                "var ADvantage_fireEvent=_ADvantageSDK.fireEvent;");

        setExpandListener(new AdvantagePluginJSBridge(this));
        setBridgeListener(new AdvantagePluginFunctions(this));

    }

    @Override
    public void injectLoadingScript(HtmlObject htmlObject) {
        // The base class's loading script is injected first, then the SDK object.
        super.injectLoadingScript(htmlObject);
        try {
            // Without the shared advantage object there are no version, package or advertising
            // values, so nothing is injected and an error is logged.
            if (getAdvantage() != null) {
                // String.format places the builder's assignments inside the ADvantageSDK
                // constructor, so each this._ field becomes a property of each new instance,
                // including _ADvantageSDK.
                injectHeadScript(htmlObject, String.format("function ADvantageSDK(){%s}" +
                        "ADvantageSDK.prototype.setVisibilityInterval=function(newVisibilityInterval){if(!isNaN(newVisibilityInterval)){" +
                        "this._visibilityInterval=newVisibilityInterval;this._sendMessageToSDK('setVisibilityInterval',newVisibilityInterval)" +
                        "}};" +
                        "ADvantageSDK.prototype.getVisibilityInterval=function(){return this._visibilityInterval};" +
                        "ADvantageSDK.prototype.resetVisibilityInterval=function(){this.setVisibilityInterval(this.DEFAULT_VISIBILITY_INTERVAL)};" +
                        "ADvantageSDK.prototype._sendMessageToSDK=function(func,msg){CoreJSBridge[func](msg)};" +
                        "" +
                        "ADvantageSDK.prototype.fireEvent=function(evtStatus,object){try{" +
                        "var e=document.createEvent('Event');" +
                        "e.initEvent('ADvantage',true,false);" +
                        "e.status=evtStatus;e.data=(object!=undefined)?object:'';" +
                        "e.id='ADvantageSDK';document.dispatchEvent(e)" +
                        "}catch(event){}};" +
                        "" +
                        "var _ADvantageSDK=new ADvantageSDK();" +
                        "var ADvantage_fireEvent=_ADvantageSDK.fireEvent;", new LoaderScriptBuilder(getAdvantage().getVersion(), getAdvantage().getPackageName(), getAdvantage().getAdvertisingInfo()).toString()));

            } else {
                Log.e("Shared functions are not initialized yet, Could not inject Advantage loader script!");
            }
        } catch (Exception ex) {
            Log.e("Could not inject Advantage loader script");
        }
    }

}
