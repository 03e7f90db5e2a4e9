/*
 * Turns MRAID commands from the ad's JavaScript into calls on the Advantage object reached through
 * the bridge, and pushes container state back into the page by injecting mraid.* script calls.
 * onCommand maps the command string to MraidCommand through toCommand and dispatches to a do*
 * handler. The handlers parse string parameters, pass sizes through convertDpi, store properties
 * on Advantage and report bad input with mraid.fireErrorEvent. The lifecycle callbacks keep the
 * script-side size, position, viewability and state in step, and share applyState as the state
 * injector. Calls share the cached viewable flag, the orientation saved before the first forced
 * orientation, the last raw resize request and the last exposure result.
 */
package com.galvovik.advantage;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;

import com.galvovik.advantage.MraidScriptInjector.MraidEvent;
import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.bridge.BridgeListener;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.CalendarEvent;
import com.galvovik.advantage.models.ExpandProperties;
import com.galvovik.advantage.models.MraidGeoLocation;
import com.galvovik.advantage.models.OrientationProperties;
import com.galvovik.advantage.models.ResizeProperties;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.VisibilityResult;
import com.galvovik.advantage.util.Enum.AdTypes;
import com.galvovik.advantage.util.Enum.ForceOrientationProperties;
import com.galvovik.advantage.util.Enum.PlacementTypes;
import com.galvovik.advantage.util.Enum.ResizeCustomClosePosition;
import com.galvovik.advantage.util.Enum.SizeMeasures;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a MraidPluginFunctions (MRAID Function library).
 * MRAID stands for Mobile Rich-Media Ad Interface Definitions.
 *
 * Extends {@link BridgeListener} that handles method execution of this plugin.
 **/

public class MraidPluginFunctions extends BridgeListener
{
    /**
     * SET_SUPPORTED, GET_CURRENT_POSITION, SET_CURRENT_POSITION, GET_DEFAULT_POSITION,
     * SET_VIEWABLE, SET_SCREEN_SIZE and SET_MAX_SCREEN_SIZE are produced by toCommand but have no
     * case in onCommand's switch, so for them nothing runs and onCommand returns false.
     */
    private enum MraidCommand
    { OPEN, CLOSE, PLAY_VIDEO, CREATE_CALENDAR_EVENT, STORE_PICTURE,
      SET_SUPPORTED,
      EXPAND, SET_EXPAND_PROPERTIES,
      RESIZE, SET_RESIZE_PROPERTIES,
      GET_CURRENT_POSITION, SET_CURRENT_POSITION, GET_DEFAULT_POSITION,
      SET_VIEWABLE,
      SET_SCREEN_SIZE, SET_MAX_SCREEN_SIZE, SET_ORIENTATION_PROPERTIES,
      UNLOAD, START_VOLUME_OBSERVER, }


    // -2 means that no orientation has been saved yet
    private int savedOrientation = -2;

    // last requested resize properties, before the container offset is applied

    private ResizeProperties resizeProperties = new ResizeProperties();
    /**
     * Mirrors the value last injected through mraid.setViewable. It starts false, so a first
     * setViewable(false) injects nothing.
     */
    private boolean viewable;

    /**
     * Null until the first exposure is sent. onVisibility compares each new result with equals
     * against this one, so identical results are fired only once.
     */
    private VisibilityResult lastVisibility = null;

    /**
     * Every handler reaches Advantage through bridge.getAdvantage(), so the bridge must be set
     * before any callback runs; onCommand and most callbacks check for a null Advantage.
     */
    MraidPluginFunctions(BaseBridge bridge)
    {
        this.bridge = bridge;
    }


    /**
     * Matching is exact and case-sensitive: some names are all lower case ("playvideo",
     * "setresizeproperties") and others camel case ("setSupported", "getCurrentPosition"). Any
     * other string returns null, which onCommand skips.
     */
    private MraidCommand toCommand(String command) {
        MraidCommand result = null;

        switch (command) {
            case "open":
                result = MraidCommand.OPEN;
                break;
            case "close":
                result = MraidCommand.CLOSE;
                break;
            case "playvideo":
                result = MraidCommand.PLAY_VIDEO;
                break;
            case "createcalendarevent":
                result = MraidCommand.CREATE_CALENDAR_EVENT;
                break;
            case "storepicture":
                result = MraidCommand.STORE_PICTURE;
                break;
            case "setSupported":
                result = MraidCommand.SET_SUPPORTED;
                break;
            case "expand":
                result = MraidCommand.EXPAND;
                break;
            case "setexpandproperties":
                result = MraidCommand.SET_EXPAND_PROPERTIES;
                break;
            case "resize":
                result = MraidCommand.RESIZE;
                break;
            case "setresizeproperties":
                result = MraidCommand.SET_RESIZE_PROPERTIES;
                break;
            case "getCurrentPosition":
                result = MraidCommand.GET_CURRENT_POSITION;
                break;
            case "setCurrentPosition":
                result = MraidCommand.SET_CURRENT_POSITION;
                break;
            case "getDefaultPosition":
                result = MraidCommand.GET_DEFAULT_POSITION;
                break;
            case "setViewable":
                result = MraidCommand.SET_VIEWABLE;
                break;
            case "setScreenSize":
                result = MraidCommand.SET_SCREEN_SIZE;
                break;
            case "setMaxScreenSize":
                result = MraidCommand.SET_MAX_SCREEN_SIZE;
                break;
            case "setOrientationProperties":
                result = MraidCommand.SET_ORIENTATION_PROPERTIES;
                break;
            case "unload":
                result = MraidCommand.UNLOAD;
                break;
            case "startVolumeObserver":
                result = MraidCommand.START_VOLUME_OBSERVER;
                break;
        }

        return result;
    }

    /**
     * Builds a script object literal, e.g. (10, 20, 320, 50) gives
     * mraid.setCurrentPosition({x:10,y:20,width:320,height:50});. Values are written as given.
     * Most callers pass DIP values, while applyState's expanded case passes the stored expand
     * properties.
     */
    private void injectCurrentPosition(final int x, final int y, final int width, final int height)
    {
        StringBuilder sb = new StringBuilder("mraid.setCurrentPosition(");
        sb.append("{").append("x:").append(x).append(",");
        sb.append("y:").append(y).append(",");
        sb.append("width:").append(width).append(",");
        sb.append("height:").append(height).append("}").append(");");

        bridge.getAdvantage().injectJavaScript(sb.toString());

        Log.l("MraidPluginFunction.setCurrentPosition(): new Size= " + width + " , " + height);
    }

    /**
     * A null features object injects nothing. Each Features constant is visited, and only the six
     * mapped names produce a script call. Any other constant keeps a null name and is skipped.
     */
    private void injectSupportedFeatures(PermittedAndSupportedFeatures features) {

        if (features != null)
        {
            for (PermittedAndSupportedFeatures.Features ft : PermittedAndSupportedFeatures.Features.values())
            {
                String featureName = null;

                if (ft.equals(PermittedAndSupportedFeatures.Features.SMS))
                {
                    featureName = "sms";
                }
                else if (ft.equals(PermittedAndSupportedFeatures.Features.TEL))
                {
                    featureName = "tel";
                }
                else if (ft.equals(PermittedAndSupportedFeatures.Features.CALENDAR))
                {
                    featureName = "calendar";
                }
                else if (ft.equals(PermittedAndSupportedFeatures.Features.STORE_PICTURE))
                {
                    featureName = "storePicture";
                }
                else if (ft.equals(PermittedAndSupportedFeatures.Features.INLINE_VIDEO))
                {
                    featureName = "inlineVideo";
                }
                else if (ft.equals(PermittedAndSupportedFeatures.Features.LOCATION))
                {
                    featureName = "location";
                }

                // Queried for every constant, including ones that have no name and are never
                // injected.
                boolean isSupported = features.isFeatureSupported(ft);

                if (featureName != null) {
                    // The boolean is concatenated inside quotes, so the page receives a string,
                    // e.g. mraid.setSupports("sms","true").
                    String stringBuilder = "mraid.setSupports(\"" +
                            featureName + "\",\"" + isSupported + "\")";

                    bridge.getAdvantage().injectJavaScript(stringBuilder);
                }
            }
        }
    }

    /**
     * Only INLINE and INTERSTITIAL are mapped; any other value leaves placementName null, and the
     * concatenation writes the text null. Callers in this class pass only INLINE.
     */
    private void injectPlacementType(PlacementTypes placementType)
    {
        String placementName = null;

        switch (placementType)
        {
            case INLINE:
                placementName = "inline";
                break;
            case INTERSTITIAL:
                placementName = "interstitial";
                break;
        }

        String script = "mraid.setPlacementType(\"" + placementName + "\");";

        bridge.getAdvantage().injectJavaScript(script);
    }

    /**
     * The event's toString() is placed in the call as is, without added quotes, so it is read as a
     * script expression.
     */
    private void fireEvent(MraidEvent event)
    {
        if (event != null)
            bridge.getAdvantage().injectJavaScript(String.format("mraid.fireEvent(%s);", event.toString()));
    }

    /**
     * Null or empty values are dropped. The value is inserted without quotes, so callers pass a
     * number string (volume) or JSON text (exposure).
     */
    private void fireChangeEvent(MraidEvent event, String paramValue) {

        if (event != null && !TextUtils.isEmpty(paramValue))
            bridge.getAdvantage().injectJavaScript(String.format("mraid.fireChangeEvent(%s, %s);", event.toString(), paramValue));
    }

    /**
     * Both parts must be non-empty. They are placed between single quotes exactly as given, e.g.
     * mraid.fireErrorEvent('Invalid video url.', 'playvideo');.
     */
    private void fireErrorEvent(String message, String action)
    {
        if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(action))
            bridge.getAdvantage().injectJavaScript(String.format("mraid.fireErrorEvent('%s', '%s');", message, action));
    }

    /**
     * A missing map, missing key or empty url only logs; unlike doPlayVideo, no error event
     * reaches the page.
     */
    private void doOpen(HashMap<String, String> paramList)
    {
        String url = ((paramList == null) || (!paramList.containsKey("url")) ? null : paramList.get("url"));

        if(!TextUtils.isEmpty(url))
            bridge.getAdvantage().openBrowser(url);
        else
            Log.e("doOpen(): invalid url.");
    }

    /**
     * Any string other than the three known names yields NONE, which doSetOrientationProperties
     * treats as restoring the saved orientation.
     */
    private ForceOrientationProperties parseForceOrientation(String value)
    {
        ForceOrientationProperties forceOrientation = ForceOrientationProperties.NONE;

        switch (value)
        {
            case "none":
                forceOrientation = ForceOrientationProperties.NONE;
                break;
            case "portrait":
                forceOrientation = ForceOrientationProperties.PORTRAIT;
                break;
            case "landscape":
                forceOrientation = ForceOrientationProperties.LANDSCAPE;
                break;
        }

        return forceOrientation;

    }

    /**
     * Same literal format as injectCurrentPosition, sent to mraid.setDefaultPosition.
     */
    private void injectDefaultPosition(final int x, final int y, final int width, final int height)
    {
        StringBuilder sb = new StringBuilder("mraid.setDefaultPosition(");
        sb.append("{").append("x:").append(x).append(",");
        sb.append("y:").append(y).append(",");
        sb.append("width:").append(width).append(",");
        sb.append("height:").append(height).append("}").append(");");

        bridge.getAdvantage().injectJavaScript(sb.toString());
    }

    /**
     * All four fields are parsed before anything is stored, so one bad value leaves the expand
     * properties already held by Advantage unchanged. A missing width or height makes
     * Integer.valueOf(null) throw, which fires the error event. Missing booleans parse to false.
     * For example, width "320" is stored as convertDpi(320).
     */
    private void doSetExpandProperties(HashMap<String, String> paramList)
    {
        ExpandProperties expandProperties = new ExpandProperties();

        String width_s = ((paramList == null) || (!paramList.containsKey("width")) ? null : paramList.get("width"));
        String height_s = ((paramList == null) || (!paramList.containsKey("height")) ? null : paramList.get("height"));
        String isModal_s = ((paramList == null) || (!paramList.containsKey("isModal")) ? null : paramList.get("isModal"));
        String useCustomClose_s = ((paramList == null) || (!paramList.containsKey("useCustomClose")) ? null : paramList.get("useCustomClose"));

        try
        {
            expandProperties.width = bridge.getAdvantage().convertDpi(Integer.valueOf(width_s));
            expandProperties.height = bridge.getAdvantage().convertDpi(Integer.valueOf(height_s));
            expandProperties.isModal = Boolean.parseBoolean(isModal_s);
            expandProperties.useCustomClose = Boolean.parseBoolean(useCustomClose_s);
        }
        catch(Exception ex)
        {
            fireErrorEvent("Bad values. " + ex.getMessage(), "setexpandproperties");

            Log.e("doSetExpandProperties(): Exception=" + ex.getMessage());
            return;
        }

        bridge.getAdvantage().setExpandProperties(expandProperties);
    }

    /**
     * Injects only on a real change, so repeated calls with the same value cost nothing. If
     * Advantage is null the cached flag is not updated, so a later call tries again. The value
     * reaches the page as the quoted string "true" or "false".
     */
    private void setViewable(boolean viewable) {
        if (isViewable() != viewable) {
            if (bridge.getAdvantage() == null) {
                Log.e("setViewable: Tool box cannot be NULL.");
            } else {
                String viewableString = viewable ? "true" : "false";
                bridge.getAdvantage().injectJavaScript("mraid.setViewable(\"" + viewableString + "\");");

                this.viewable = viewable;

                Log.l("MraidPlugin.setViewable(): " + viewableString);
            }

        }

    }

    /**
     * Any non-null string outside the seven names maps to TOP_RIGHT. A null argument makes the
     * String switch throw NullPointerException, which doSetResizeProperties catches and reports as
     * bad values.
     */
    private static ResizeCustomClosePosition parseCustomClosePosition(String customClosePosition_s) {
        // default: 'top-right'

        ResizeCustomClosePosition customClosePosition = null;

        switch (customClosePosition_s) {
            case "top-left":
                customClosePosition = ResizeCustomClosePosition.TOP_LEFT;
                break;
            case "top-center":
                customClosePosition = ResizeCustomClosePosition.TOP_CENTER;
                break;
            case "top-right":
                customClosePosition = ResizeCustomClosePosition.TOP_RIGHT;
                break;
            case "center":
                customClosePosition = ResizeCustomClosePosition.CENTER;
                break;
            case "bottom-left":
                customClosePosition = ResizeCustomClosePosition.BOTTOM_LEFT;
                break;
            case "bottom-center":
                customClosePosition = ResizeCustomClosePosition.BOTTOM_CENTER;
                break;
            case "bottom-right":
                customClosePosition = ResizeCustomClosePosition.BOTTOM_RIGHT;
                break;
            default:
                customClosePosition = ResizeCustomClosePosition.TOP_RIGHT;
                break;
        }

        return customClosePosition;
    }

    /**
     * Closes only from DEFAULT, RESIZED or EXPANDED. LOADING and HIDDEN are ignored without an
     * error event.
     */
    private void doClose() {
        States currstate = bridge.getAdvantage().getState();

        switch (currstate) {
            case DEFAULT:
            case RESIZED:
            case EXPANDED:
                bridge.getAdvantage().adClose();
                break;
        }
    }

    /**
     * Requires expand properties to be set on Advantage first. Expanding is allowed from DEFAULT
     * or RESIZED; any other state fires an error.
     */
    private void doExpand(HashMap<String, String> paramList)
    {
        if(bridge.getAdvantage().getExpandProperties() == null) {
            fireErrorEvent("Bad timing, expand properties are not set yet.", "expand");
        }
        else {
            States currState = bridge.getAdvantage().getState();

            switch (currState) {
                case DEFAULT:
                case RESIZED: {
                    final String url = ((paramList == null) || (!paramList.containsKey("url")) ? null : paramList.get("url"));

                    // Only an expand with a url hides the ad and sets the script-side state here.
                    // A plain expand leaves both to expand and the later state callbacks.
                    if (url != null) {
                        setViewable(false);
                        bridge.getAdvantage().injectJavaScript("mraid.setState(\"expanded\");");
                    }

                    // Records the web view size in pixels before expand runs, so it holds the
                    // size the ad had before expanding.
                    final ExpandProperties expandProps = bridge.getAdvantage().getExpandProperties();

                    expandProps.webViewSize = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.PX);

                    // The url is null for a plain expand and is passed on unchanged.
                    bridge.getAdvantage().expand(url);

                    break;
                }

                default:
                    fireErrorEvent("Cannot expand creative in this state.", "expand");
                    break;
            }
        }
    }

    /**
     * A default-constructed ResizeProperties is what every failed doSetResizeProperties stores.
     * Matching one through isEqual therefore means the properties were never set or the last
     * attempt was rejected.
     */
    private void doResize()
    {
        final ResizeProperties resizeProps = bridge.getAdvantage().getResizeProperties();

        if(resizeProps == null || resizeProps.isEqual(new ResizeProperties())) {
            fireErrorEvent("Bad timing, resize properties are not set yet or there was an error while setting the resize properties.", "resize");
        }
        else {
            final States currState = bridge.getAdvantage().getState();

            switch (currState) {
                case DEFAULT:
                    // The web view size is recorded only when leaving DEFAULT. The missing break
                    // is needed to reach resize(); a second resize from RESIZED keeps the size
                    // from before the first one.
                    resizeProps.webViewSize = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.PX);

                case RESIZED: // changed from 'default' to 'resized'

                    bridge.getAdvantage().resize();
                    break;

                case EXPANDED:
                    fireErrorEvent("State is 'EXPANDED'. Could not change the state from 'EXPANDED' to 'RESIZED'", "resize");
                    break;

                default:
                    fireErrorEvent("Cannot resize creative in this state.", "resize");
                    break;
            }
        }
    }


    /**
     * Builds two copies of the request. The local one gets the container offset, is checked or
     * clamped, and is stored on Advantage. The field keeps the raw converted values, so
     * onConfigurationChanged can rebuild the position after rotation. Each failure stores an empty
     * ResizeProperties, which makes doResize refuse.
     */
    private void doSetResizeProperties(HashMap<String, String> paramList) {
        ResizeProperties resizeProperties = new ResizeProperties();

        try {
            String width_s = ((paramList == null) || (!paramList.containsKey("width")) ? null : paramList.get("width"));
            String height_s = ((paramList == null) || (!paramList.containsKey("height")) ? null : paramList.get("height"));
            String offsetX_s = ((paramList == null) || (!paramList.containsKey("offsetX")) ? null : paramList.get("offsetX"));
            String offsetY_s = ((paramList == null) || (!paramList.containsKey("offsetY")) ? null : paramList.get("offsetY"));
            String customClosePosition_s = ((paramList == null) || (!paramList.containsKey("customClosePosition")) ? null : paramList.get("customClosePosition"));
            String allowOffscreen_str = ((paramList == null) || (!paramList.containsKey("allowOffscreen")) ? null : paramList.get("allowOffscreen"));

            // parse custom close position

            ResizeCustomClosePosition customClosePosition = parseCustomClosePosition(customClosePosition_s);

            // The 50 minimum applies to the raw values before convertDpi, so "49" by "200" is
            // rejected. A missing or non-numeric width, height or offset throws
            // NumberFormatException, which is handled by the catch below.
            if (Integer.parseInt(width_s) >= 50 && Integer.parseInt(height_s) >= 50) {
                resizeProperties.width = bridge.getAdvantage().convertDpi(Integer.parseInt(width_s));
                resizeProperties.height = bridge.getAdvantage().convertDpi(Integer.parseInt(height_s));
                resizeProperties.offsetX = bridge.getAdvantage().convertDpi(Integer.parseInt(offsetX_s));
                resizeProperties.offsetY = bridge.getAdvantage().convertDpi(Integer.parseInt(offsetY_s));
                resizeProperties.customClosePosition = customClosePosition;
                resizeProperties.allowOffscreen = Boolean.parseBoolean(allowOffscreen_str);
                // Carries over the web view size recorded by doResize from DEFAULT, so new
                // properties set while resized still know the ad's original size.
                resizeProperties.webViewSize = bridge.getAdvantage().getResizeProperties().webViewSize;

                // The field is written before the too-big check, so a request rejected there still
                // replaces the raw values used after rotation.
                this.resizeProperties.width = bridge.getAdvantage().convertDpi(Integer.parseInt(width_s));
                this.resizeProperties.height = bridge.getAdvantage().convertDpi(Integer.parseInt(height_s));
                this.resizeProperties.offsetX = bridge.getAdvantage().convertDpi(Integer.parseInt(offsetX_s));
                this.resizeProperties.offsetY = bridge.getAdvantage().convertDpi(Integer.parseInt(offsetY_s));
                this.resizeProperties.customClosePosition = customClosePosition;
                this.resizeProperties.allowOffscreen = Boolean.parseBoolean(allowOffscreen_str);

                // Request offsets are relative to the container's default position; adding the
                // container point in pixels places them on screen. For example, offset (10, 0)
                // with the container at (0, 100) becomes (10, 100).
                final Point defPosition = bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX);
                resizeProperties.offsetX += defPosition.x;
                resizeProperties.offsetY += defPosition.y;
                // With allowOffscreen, the part beyond the offset is measured; otherwise the full
                // size is. For example, width 400 at offsetX 100 gives 300 with allowOffscreen and
                // 400 without.
                final int hiddenWidth = resizeProperties.width - (resizeProperties.allowOffscreen ? resizeProperties.offsetX : 0);
                final int hiddenHeight = resizeProperties.height - (resizeProperties.allowOffscreen ? resizeProperties.offsetY : 0);

                final Size size = bridge.getAdvantage().getMaxScreenSize(SizeMeasures.PX);

                // check if EXCEEDING the available area
                if ((hiddenWidth >= size.width) && (hiddenHeight >= size.height)) {
                    fireErrorEvent("Bad values. The width and height of the resize are too big to actually fit on the screen.", "setresizeproperties");

                    bridge.getAdvantage().setResizeProperties(new ResizeProperties());
                    return;
                } else {
                    // Offscreen placement is kept only if the close area stays inside the max
                    // screen rectangle. Without allowOffscreen, clampResizeProperties adjusts the
                    // values instead.
                    if (resizeProperties.allowOffscreen) {

                        // The close area is a square with side convertPixels(50), anchored at the
                        // corner, edge midpoint or center that customClosePosition names.
                        final int closeSize = bridge.getAdvantage().convertPixels(50);
                        final Rect adRect = new Rect(0, 0, size.width, size.height);
                        final Rect closeRect = new Rect();

                        switch (resizeProperties.customClosePosition) {
                            case TOP_LEFT: {
                                closeRect.left = resizeProperties.offsetX;
                                closeRect.top = resizeProperties.offsetY;
                                break;
                            }

                            case TOP_RIGHT: {
                                // For example, offsetX 100, width 400 and closeSize 50 put the
                                // close square at left 450, so its right edge is 500.
                                closeRect.left = (resizeProperties.offsetX + resizeProperties.width - closeSize);
                                closeRect.top = resizeProperties.offsetY;
                                break;
                            }

                            case TOP_CENTER: {
                                closeRect.left = (resizeProperties.offsetX + resizeProperties.width / 2 - closeSize / 2);
                                closeRect.top = resizeProperties.offsetY;
                                break;
                            }

                            case CENTER: {
                                closeRect.left = (resizeProperties.offsetX + resizeProperties.width / 2 - closeSize / 2);
                                closeRect.top = (resizeProperties.offsetY + resizeProperties.height / 2 - closeSize / 2);
                                break;
                            }

                            case BOTTOM_LEFT: {
                                closeRect.left = resizeProperties.offsetX;
                                closeRect.top = (resizeProperties.offsetY + resizeProperties.height - closeSize);
                                break;
                            }

                            case BOTTOM_RIGHT: {
                                closeRect.left = (resizeProperties.offsetX + resizeProperties.width - closeSize);
                                closeRect.top = (resizeProperties.offsetY + resizeProperties.height - closeSize);
                                break;
                            }

                            case BOTTOM_CENTER: {
                                closeRect.left = (resizeProperties.offsetX + resizeProperties.width / 2 - closeSize / 2);
                                closeRect.top = (resizeProperties.offsetY + resizeProperties.height - closeSize);
                                break;
                            }
                        }

                        // Every case sets only left and top, so right and bottom are derived here
                        // for all positions.
                        closeRect.right = closeRect.left + closeSize;
                        closeRect.bottom = closeRect.top + closeSize;

                        // Rect.contains needs the whole close square inside (0, 0, max width, max
                        // height). If it is not, the error fires and the properties are still
                        // stored, with allowOffscreen turned off and no clamping.
                        if (!adRect.contains(closeRect)) {
                            fireErrorEvent("Close area of the creative should always remain visible to the end user", "setresizeproperties");

                            resizeProperties.allowOffscreen = false;
                        }
                    } else {
                        // Only this branch clamps. The offscreen branch stores its values
                        // unchanged apart from the allowOffscreen flag.
                        resizeProperties = bridge.getAdvantage().clampResizeProperties(resizeProperties);
                    }

                    bridge.getAdvantage().setResizeProperties(resizeProperties);
                }
            } else {
                fireErrorEvent("A resized ad must be at least 50x50 pixels.", "setresizeproperties");

                bridge.getAdvantage().setResizeProperties(new ResizeProperties());
            }
        } catch (Exception ex) {
            // Catches parse failures and the NullPointerException from a missing
            // customClosePosition. The error is reported and the stored properties are reset, so a
            // later resize is refused.
            fireErrorEvent("Bad values. " + ex.getMessage(),"setresizeproperties");

            bridge.getAdvantage().setResizeProperties(new ResizeProperties());
            Log.e("doSetResizeProperties(): Exception=" + ex.getMessage());
        }
    }

    /**
     * Failures from dispose are only logged; the page gets no error event and onCommand still
     * reports the command as executed.
     */
    private void doUnload() {
        try {
            bridge.getAdvantage().dispose();
        } catch (Exception e) {
            Log.e("Could not 'unload' the given MRAID banner!");
        }
    }

    /**
     * A missing forceOrientation defaults to "none", and a missing allowOrientationChange parses
     * to false. If an exception happens here, the orientation properties are not stored on
     * Advantage.
     */
    private void doSetOrientationProperties(HashMap<String, String> paramList)
    {
        OrientationProperties orientationProperties = new OrientationProperties();

        String allowOrientationChangeStr = ((paramList == null) || (!paramList.containsKey("allowOrientationChange")) ? null : paramList.get("allowOrientationChange"));
        String str = ((paramList == null) || (!paramList.containsKey("forceOrientation")) ? "none" : paramList.get("forceOrientation"));
        ForceOrientationProperties forceOrientation = parseForceOrientation(str);

        try
        {
            // The -2 sentinel makes this capture run only once, before the first orientation is
            // forced. NONE and the DEFAULT and HIDDEN states in applyState can then restore the
            // host's original orientation.
            if(savedOrientation == -2)
                savedOrientation = bridge.getAdvantage().getRequestedOrientation();

            orientationProperties.allowOrientationChange = Boolean.parseBoolean(allowOrientationChangeStr);
            orientationProperties.forceOrientation = forceOrientation;

            switch(orientationProperties.forceOrientation)
            {
                case LANDSCAPE:
                    bridge.getAdvantage().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case PORTRAIT:
                    bridge.getAdvantage().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                case NONE:
                    // NONE and any other value restore the orientation captured above.
                    bridge.getAdvantage().setRequestedOrientation(savedOrientation);
                    break;
            }
        }
        catch(Exception ex)
        {
            Log.e("doSetOrientationProperties(): Exception=" + ex.getMessage());
            return;
        }

        bridge.getAdvantage().setOrientationProperties(orientationProperties);
    }

    /**
     * Sends the max screen size in DIP, e.g. mraid.setMaxSize({width:360,height:592});.
     */
    private void injectMaxSize()
    {
        final Size mszSize = bridge.getAdvantage().getMaxScreenSize(SizeMeasures.DIP);

        StringBuilder sb = new StringBuilder("mraid.setMaxSize(");
        sb.append("{").append("width:").append(mszSize.width).append(",");
        sb.append("height:").append(mszSize.height).append("}").append(");");

        bridge.getAdvantage().injectJavaScript(sb.toString());
    }

    /**
     * failed stays true unless addCalendarEvent returns true, so a missing params entry, bad JSON,
     * a too-short start or a refused insert all fire the same error event.
     */
    private void doCreateCalendarEvent(HashMap<String, String> paramList)
    {
        boolean failed = true;
        String params = ((paramList == null) || (!paramList.containsKey("params")) ? null : paramList.get("params"));

        if(params != null)
        {
            try
            {
                // The params value is JSON text. optString returns an empty string for absent
                // keys, so missing fields reach CalendarEvent as empty strings.
                JSONObject paramsJSON = new JSONObject(params);
                String description = paramsJSON.optString("description");
                String summary = paramsJSON.optString("summary");
                String start = paramsJSON.optString("start");
                String recurrence = paramsJSON.optString("recurrence");
                String end = paramsJSON.optString("end");
                String alarm = paramsJSON.optString("reminder");
                String location = paramsJSON.optString("location");
                // Takes the last six characters of start, e.g. a start ending "+02:00" gives
                // "+02:00". A start shorter than six characters, including a missing one, throws
                // StringIndexOutOfBoundsException, which is reported as a failure.
                String timezoneOffset = start.substring(start.length() - 6, start.length());

                CalendarEvent calendarEvent = new CalendarEvent(description, summary, start, recurrence, end, alarm, location, timezoneOffset);

                failed = !bridge.getAdvantage().addCalendarEvent(calendarEvent);
            }
            catch(JSONException ex)
            {
                // reported below as a failure
            }
            catch(Exception ex)
            {
                // reported below as a failure
            }
        }

        if(failed)
        {
            fireErrorEvent("Could not create calendar event.", "createcalendarevent");

            Log.e("doCreateCalendarEvent(): (unknown) error occurred.");
        }
    }

    /**
     * Sends the full screen size in DIP, in the same literal format as injectMaxSize.
     */
    private void injectScreenSize()
    {
        final Size scrSize = bridge.getAdvantage().getScreenSize(SizeMeasures.DIP);

        StringBuilder sb = new StringBuilder("mraid.setScreenSize(");
        sb.append("{").append("width:").append(scrSize.width).append(",");
        sb.append("height:").append(scrSize.height).append("}").append(");");

        bridge.getAdvantage().injectJavaScript(sb.toString());
    }

    /**
     * The url, which may be null, is forwarded without checks or an error event.
     */
    private void doStorePicture(HashMap<String, String> paramList)
    {
        String url = ((paramList == null) || (!paramList.containsKey("url")) ? null : paramList.get("url"));

        bridge.getAdvantage().storePicture(url);
    }

    private void doPlayVideo(HashMap<String, String> paramList)
    {
        // An empty url is passed on to playVideo. Only a missing url fires the error event.
        String url = ((paramList == null) || (!paramList.containsKey("url")) ? null : paramList.get("url"));

        if(url != null)
        {
            bridge.getAdvantage().playVideo(url);
        }
        else
        {
            fireErrorEvent("Invalid video url.", "playvideo");
            Log.e("doPlayVideo(): invalid video url.");
        }
    }

    /**
     * Returns the cached script-side flag, not Advantage.isViewable(), which reports whether the
     * view itself is viewable.
     */
    private boolean isViewable()
    {
        return (viewable);
    }

    /**
     * Exceptions count as false. onCommand discards this result and leaves executed false for this
     * command.
     */
    private boolean doStartVolumeObserver()
    {
        boolean result;

        try
        {
            result = bridge.getAdvantage().startVolumeObserver();
        }
        catch(Exception ex)
        {
            Log.e("startVolumeObserver: couldn't start observing the volume changes!");
            result = false;
        }

        return result;
    }

    /**
     * Sizes, positions and supported features are injected before the state, and READY is fired
     * last, so the page's ready handlers already see them. A LOADING state is first moved to
     * DEFAULT on Advantage, so the page never starts in loading.
     */
    @Override
    protected void onInit()
    {
        if(bridge.getAdvantage() == null)
        {
            Log.w("MraidPluginFunctions.init(): toolBox is null.");
        }
        else
        {
            injectScreenSize();
            injectMaxSize();

            final Point crtAdViewPoint = bridge.getAdvantage().getCurrentAdViewPoint(SizeMeasures.DIP);
            final Size sz = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.DIP);
            injectCurrentPosition(crtAdViewPoint.x, crtAdViewPoint.y, sz.width, sz.height);

            final Point crtDefContPoint = bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.DIP);
            final Size sz1 = bridge.getAdvantage().getContainerSize(SizeMeasures.DIP);
            injectDefaultPosition(crtDefContPoint.x, crtDefContPoint.y, sz1.width, sz1.height);
            injectSupportedFeatures(bridge.getAdvantage().getPermittedFeatures());

            if(bridge.getAdvantage().getState().equals(States.LOADING))
            {
                bridge.getAdvantage().setState(States.DEFAULT);
                applyState(States.DEFAULT);
            }
            else
                applyState(bridge.getAdvantage().getState());

            fireEvent(MraidEvent.READY);
        }
    }

    /**
     * Every orientation change re-injects the max size. Only RESIZED also moves the view; DEFAULT
     * and EXPANDED need nothing more here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        Log.l("onOrientationChanged(): new Orientation= " + String.valueOf(newConfig.orientation));

        if(bridge.getAdvantage() == null)
        {
            Log.e("MraidPluginFunction: Tool box cannot be NULL.");
        }
        else
        {
            injectMaxSize();

            final States crtState = bridge.getAdvantage().getState();

            switch(crtState)
            {
                case EXPANDED:
                case DEFAULT:
                    break;

                case RESIZED:

                    // Rebuilt from the raw field rather than from Advantage's stored copy, because
                    // the stored copy already includes the old container offset and possibly
                    // clamping. The web view size is irrelevant here, so an empty Size is passed.
                    ResizeProperties resizeProps = new ResizeProperties(resizeProperties.width, resizeProperties.height,
                            resizeProperties.offsetX, resizeProperties.offsetY, resizeProperties.customClosePosition,
                            resizeProperties.allowOffscreen, new Size());

                    // The container point is fetched again after rotation, so the offset reflects
                    // the new layout.
                    resizeProps.offsetX += bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).x;
                    resizeProps.offsetY += bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).y;

                    if(!resizeProps.allowOffscreen)
                        resizeProps = bridge.getAdvantage().clampResizeProperties(resizeProps);

                    bridge.getAdvantage().updateExpandedViewPosition(resizeProps.offsetX, resizeProps.offsetY);
                    break;
            }
        }
    }

    /**
     * Pause always hides the ad. Resume shows it again only if Advantage reports the view as
     * viewable.
     */
    @Override
    protected void onActivityState(Advantage.ActivityState activityState)
    {
        if(bridge.getAdvantage() != null)
        {
            switch(activityState)
            {
                case PAUSE:
                    setViewable(false);
                    break;
                case RESUME:
                    if(bridge.getAdvantage().isViewable()) setViewable(true);
                    break;
            }
        }
    }

    /**
     * The volume is sent as a plain number string, e.g. mraid.fireChangeEvent(<audio event>,
     * 0.5);.
     */
    @Override
    protected void onAudioInfo(AudioInfo audioInfo)
    {
        if (audioInfo != null) {
            fireChangeEvent(MraidEvent.AUDIO_VOLUME_CHANGE, String.valueOf(audioInfo.getVolume()));
        }
    }

    /**
     * In DEFAULT the current and default positions are the same, so both get the new size. RESIZED
     * and EXPANDED update only the current position, keeping the default position from before.
     * Other states inject nothing.
     */
    @Override
    protected void onSize(Size size)
    {
        Log.l("onSizeChanged(): size=" + size.width + " , " + size.height);

        if(bridge.getAdvantage() != null)
        {
            final States crtState = bridge.getAdvantage().getState();
            switch(crtState)
            {
                case DEFAULT:
                    final Point point = bridge.getAdvantage().getCurrentAdViewPoint(SizeMeasures.DIP);
                    injectCurrentPosition(point.x, point.y, size.width, size.height);
                    injectDefaultPosition(point.x, point.y, size.width, size.height);
                    break;

                case RESIZED:
                case EXPANDED:
                    final Point crtAdViewPoint = bridge.getAdvantage().getCurrentAdViewPoint(SizeMeasures.DIP);
                    injectCurrentPosition(crtAdViewPoint.x, crtAdViewPoint.y, size.width, size.height);
                    break;
            }
        }
    }

    /**
     * Duplicate results are dropped through equals against the last sent one. The exposure is
     * serialized with DeviceBridge.toJson before being fired.
     */
    @Override
    protected void onVisibility(VisibilityResult visibilityResult)
    {
        if (visibilityResult != null && !visibilityResult.equals(lastVisibility)) {
            fireChangeEvent(MraidEvent.EXPOSURE_CHANGE, DeviceBridge.toJson(visibilityResult.toExposure()).toString());
            lastVisibility = visibilityResult;
        }
    }

    /**
     * Passes state changes reported by Advantage to applyState, which also handles viewability and
     * orientation restore.
     */
    @Override
    protected void onStates(States state)
    {
        Log.l("onStateChanged(): state= " + state.name());

        if(bridge.getAdvantage() == null)
            Log.e("onStateChanged: Tool box cannot be NULL.");
        else
            applyState(state);
    }

    /**
     * Passes the viewability flag to setViewable, which injects only when it differs from the
     * cached value.
     */
    @Override
    protected void onFlag(boolean isViewable)
    {
        setViewable(isViewable);
    }

    /**
     * Returns true only when a handler ran. It returns false for a null Advantage, an unknown
     * name, the names without a case, and START_VOLUME_OBSERVER. Handlers report their own errors
     * to the page, so true does not mean the action succeeded.
     */
    @Override
    public boolean onCommand(final String mraidFunc, HashMap<String, String> paramList)
    {
        boolean executed = false;

        Log.l("MraidPluginFunctions.handleCommand():command=" + mraidFunc);

        if(bridge.getAdvantage() == null)
            Log.w("MraidPluginFunctions.handleCommand(): toolBox is null.");
        else
        {
            MraidCommand command = toCommand(mraidFunc);

            if (command != null) {
                switch (command) {
                    case OPEN:
                        doOpen(paramList);
                        executed = true;
                        break;

                    case START_VOLUME_OBSERVER:
                        doStartVolumeObserver();
                        break;

                    case CLOSE:
                        doClose();
                        executed = true;
                        break;

                    case SET_EXPAND_PROPERTIES:
                        doSetExpandProperties(paramList);
                        executed = true;
                        break;

                    case EXPAND:
                        doExpand(paramList);
                        executed = true;
                        break;

                    case SET_RESIZE_PROPERTIES:
                        doSetResizeProperties(paramList);
                        executed = true;
                        break;

                    case RESIZE:
                        doResize();
                        executed = true;
                        break;

                    case SET_ORIENTATION_PROPERTIES:
                        doSetOrientationProperties(paramList);
                        executed = true;
                        break;


                    case CREATE_CALENDAR_EVENT:
                        doCreateCalendarEvent(paramList);
                        executed = true;
                        break;

                    case STORE_PICTURE:
                        doStorePicture(paramList);
                        executed = true;
                        break;

                    case PLAY_VIDEO:
                        doPlayVideo(paramList);
                        executed = true;
                        break;


                    case UNLOAD:
                        doUnload();
                        executed = true;
                        break;
                }
            }

        }

        return executed;
    }

    /**
     * Returns the current location serialized as an MraidGeoLocation, or null when no location is
     * available or reading it throws.
     */
    @Override
    public String getBridgeName()
    {
        try {
            Location location = bridge.getAdvantage().getCurrentLocation();
            if (location != null)
                return DeviceBridge.toJson(new MraidGeoLocation(location)).toString();
        } catch (Exception e) {
            Log.e("Could not 'getLocation' for the given MRAID banner!");
        }

        return null;
    }

    /**
     * Each state's side effects run before the state itself is injected, so the page sees the new
     * state last. A state without a name here leaves stateValue null, and TextUtils.isEmpty(null)
     * skips the injection.
     */
    protected void applyState(States currState)
    {
        String stateValue = null;

        switch (currState) {
            case DEFAULT:
                stateValue = "default";
                injectPlacementType(PlacementTypes.INLINE);
                // Returning to DEFAULT takes the view's real viewability rather than forcing true
                // as RESIZED and EXPANDED do.
                setViewable(bridge.getAdvantage().isViewable());

                // Restores the orientation saved before the first forced orientation, undoing any
                // setOrientationProperties lock.
                if(savedOrientation != -2)
                {
                    bridge.getAdvantage().setRequestedOrientation(savedOrientation);
                }

                break;

            case RESIZED:
                stateValue = "resized";
                setViewable(true);
                break;

            case EXPANDED:
                setViewable(true);
                stateValue = "expanded";
                injectPlacementType(PlacementTypes.INLINE);

                // TWO_PART ads skip this. Other ads report the expand size at position (0, 0),
                // using the stored expand properties, so EXPANDED needs them set on Advantage.
                if(!bridge.getAdvantage().getAdType().equals(AdTypes.TWO_PART))
                {
                    injectMaxSize();
                    injectCurrentPosition(0, 0, bridge.getAdvantage().getExpandProperties().width, bridge.getAdvantage().getExpandProperties().height);
                }

                break;

            case LOADING:
                stateValue = "loading";
                break;

            case HIDDEN:
                stateValue = "hidden";
                // Hiding also clears viewability and restores the saved orientation, the same as
                // returning to DEFAULT.
                setViewable(false);

                if (savedOrientation != -2) {
                    bridge.getAdvantage().setRequestedOrientation(savedOrientation);
                }

                break;
        }

        if (!TextUtils.isEmpty(stateValue))
            bridge.getAdvantage().injectJavaScript("mraid.setState(\"" + stateValue + "\");");
    }

}
