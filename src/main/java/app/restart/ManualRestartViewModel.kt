/*
 * Builds the content of each step in a manual device-restart and extender-troubleshooting flow as
 * Compose-observable state. A caller sets equipmentType and equipmentInfo, or lets onStart fill
 * equipmentType from AppState, then calls restartDevice with a screen-type name. That method
 * derives a device label from the equipment type and runs the branch for the matching ScreenType,
 * which replaces screenState with header text, images, button texts, navigation routes and an
 * analytics tag. Many button links end in a lower-case suffix that, upper-cased, names another
 * ScreenType handled here, so the steps chain through repeated restartDevice calls. After the
 * branch, a cancel link chosen from the equipment's connection status is copied into the state.
 */
package app.restart

import android.app.Application
import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavRoute
import app.restart2.DeviceInfo
import app.restart2.ManualRestartScreenState
import app.restart2.getEquipmentIcon
import app.restart2.getEquipmentLabel
import app.restart2.getExtenderIcon
import app.restart2.isDocsisDevice
import app.restart2.ConnectionStatus
import app.restart2.ReturnScreen
import app.restart2.ScreenType
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.patternMatchingEquipType
import timber.log.Timber

/**
 * Every delegated field here is Compose mutable state, so an assignment invalidates composables
 * that read it. The fields persist between restartDevice calls, so a comma-trimmed equipmentType
 * or a vendor taken in one step is still in place for the next step.
 */
class ManualRestartViewModel(application: Application) : ScopedViewModel(application) {
    /**
     * Comes from the application object cast to CMAApplication, and the cast throws
     * ClassCastException for any other application class. Every label compared in restartDevice is
     * read from here, so the equality tests follow the strings of the current locale on both
     * sides.
     */
    private val resources: Resources = (getApplication<Application>() as CMAApplication).resources
    /**
     * Each restartDevice branch replaces this wholesale, and it is then copied once more to add
     * the cancel link. Fields a branch does not pass keep the ManualRestartScreenState defaults.
     */
    var screenState by mutableStateOf(ManualRestartScreenState())
    /**
     * Starts as the gateway string, but restartDevice overwrites it from getEquipmentLabel before
     * any branch runs. Branches therefore always see the label for the current equipmentType and
     * test it by equality against the gateway, router, extender and gateway_modem strings.
     */
    private var deviceLabel by mutableStateOf(resources.getString(R.string.gateway))
    /**
     * Empty until a caller or onStart sets it. restartDevice cuts it down to the part before the
     * first comma and stores that shorter value back.
     */
    var equipmentType by mutableStateOf("")
    /**
     * Taken from equipmentInfo.deviceName only when that name has no comma; otherwise it keeps
     * whatever an earlier call or caller left. Read only to prefix the extender label in the
     * GO_TO_YOUR_SCREEN title.
     */
    var deviceVendor by mutableStateOf("")
    /**
     * Supplies deviceName for the extender texts and connectionStatus, which picks the cancel
     * destination at the end of every restartDevice call.
     */
    var equipmentInfo by mutableStateOf(DeviceInfo())
    /**
     * Written only by the TROUBLESHOOT_EXTENDER_WEAK_RETRY branch, which reads it straight back
     * for its title.
     */
    private var shortDeviceName by mutableStateOf("")
    private val logTag: String = "ManualRestartScreenViewModel"

    /**
     * Maps the equipment type, normalised by patternMatchingEquipType, to a raw animation
     * resource, with 0 meaning none. NON_FIBER_SCREEN uses a non-zero result both to switch on the
     * animation and to make the image area active.
     */
    @RawRes
    private fun getTitleResId(equipmentType: String): Int {
        // Several model strings share one resource. Any type not listed, including an empty one,
        // falls to 0.
        return when (patternMatchingEquipType(equipmentType)) {
            "Ubee 1319", "Ubee 1326", "Ubee 1338" -> R.raw.restart_great_4
            "Ubee 1322" -> R.raw.restart_great_7
            "Ubee 1340" -> R.raw.find_you_router
            "Altice One Box Gateway" -> R.raw.troubleshoot_altice_router_error_title
            else -> 0
        }
    }

    /**
     * Maps the normalised equipment type to the raw animation shown on CHECK_THE_LIGHTS_SCREEN.
     * There a 0 result both turns off the image area and is passed on as the animation id.
     */
    @RawRes
    private fun getDescResId(equipmentType: String): Int {
        // Covers gateway and extender models alike, and some models share a resource. Unlisted
        // types give 0.
        return when (patternMatchingEquipType(equipmentType)) {
            "Ubee 1319" -> R.raw.restart_great_4_desc
            "Ubee 1322" -> R.raw.restart_great_7_desc
            "Ubee 1326","Ubee 1338" -> R.raw.restart_great_4_desc
            "Ubee 1340" -> R.raw.router_look_like
            "Altice One Box Gateway" -> R.raw.troubleshoot_altice_router_error_second
            "XGSPON" -> R.raw.alu_builtin_battery_recommended
            "XGSPON Gen 9","FTTH Gateway Gen 9" -> R.raw.alu_gway_router_look_like
            "ALB Extender D222AH" -> R.raw.alb_extdr_look_like
            "Extdr. Airties" -> R.raw.airtiesbrt203_extdr_look_like
            "FTTH Gateway Gen 7" -> R.raw.ftth_gen7_look_like
            "FTTH Gateway Gen 8" -> R.raw.alu_builtin_battery_recommended
            "Extdr. AL" -> R.raw.alu_extdr_look_like
            else -> 0
        }
    }

    /**
     * Returns a static drawable for the two vendor strings listed and 0 for everything else. Only
     * NON_FIBER_SCREEN reads it.
     */
    @DrawableRes
    private fun getIconResId(equipmentType: String): Int {
        return when (patternMatchingEquipType(equipmentType)) {
            "D-Link" -> R.drawable.dlink_gwy
            "Sagemcom" -> R.drawable.sagemcom_gwy
            else -> 0
        }
    }

    /**
     * Does the same conversion as the when subject in restartDevice: it upper-cases the name and
     * looks up the enum constant. For example, "trouble_shoot_extender_weak" maps to
     * TROUBLE_SHOOT_EXTENDER_WEAK. An unknown name makes valueOf throw IllegalArgumentException.
     */
    private fun parseScreenType(v: String): ScreenType {
        return ScreenType.valueOf(v.uppercase())
    }

    /**
     * Rebuilds screenState for the named step. The name is matched to a ScreenType
     * case-insensitively through uppercase(), so the lower-case route suffixes used in button
     * links work directly. The method first normalises equipmentType, deviceVendor and deviceLabel
     * and only then parses the name. An unmatched name therefore throws after those fields and the
     * first log have already changed, while screenState is left as it was.
     */
    fun restartDevice(screenType: String) {
        // Holds the analytics tag for the step. It stays empty when the label matches none of the
        // compared strings, and the extender-retry branch passes its tag literally instead of
        // through this variable.
        var btnTagValue = ""
        // Keeps only the first comma-separated entry: "A, B" becomes "A". The shortened value is
        // stored back, so later calls and the derived label see only the first type. No trimming
        // is done, so a space before the comma stays.
        if (equipmentType.contains(",")) {
            equipmentType = equipmentType.split(",")[0]
        }

        // A deviceName containing a comma leaves deviceVendor unchanged, so it may still hold an
        // earlier value or stay empty.
        if (!equipmentInfo.deviceName.contains(",")) {
            deviceVendor = equipmentInfo.deviceName
        }

        // Must come after the comma trim so the label is looked up for the first type only. Nearly
        // every branch below chooses its texts and tags by comparing this label with resource
        // strings.
        deviceLabel = getEquipmentLabel(resources, equipmentType)

        // Logged before the screen name is parsed, so the event is recorded even when the name
        // matches no ScreenType.
        CMAAnalytics.logEvent(
            logTag,
            "Restarting restartDeviceEquipType:$equipmentType"
        )

        Timber.tag("Restarting").i("restartDeviceEquipType - %s", equipmentType)

        // For example, "unplug_screen" becomes "UNPLUG_SCREEN" and selects that branch. Each
        // branch ends by assigning a fresh state, except TROUBLESHOOT_DID_FIX_YOUR_PROBLEM.
        when (ScreenType.valueOf(screenType.uppercase())) {
            // This is the first step of the flow. It names the device, shows its icon and links to
            // UNPLUG_SCREEN.
            ScreenType.GO_TO_YOUR_SCREEN -> {
                // Extenders are described as vendor plus label: vendor "X" and an extender label
                // give "X" followed by the label. Other labels are shown alone with the first
                // character capitalised.
                val description = if (deviceLabel == resources.getString(R.string.extender_label)) {
                    deviceVendor + " " + deviceLabel
                } else {
                    deviceLabel.replaceFirstChar { it.uppercaseChar() }
                }
                // The description fills the single format argument of unplug_screen_title.
                val title = resources.getString(R.string.unplug_screen_title, description)
                // Only the gateway_modem label gets a body text; every other label gets an empty
                // contentText.
                val descriptionContentDesc =
                    if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                        resources.getString(R.string.desc_navigate_router)
                    } else {
                        ""
                    }

                //Device icons/defaults for all device types, except vantiva Modem
                val modemModel = WiFiUtils().isVantivaModem(AppState.deviceModel.shortDesc ?: "")
                // When the model check reads true, a fixed drawable replaces the per-type icon
                // from getEquipmentIcon. The check uses AppState.deviceModel, not equipmentType,
                // and a null shortDesc is checked as an empty string.
                val iconRes = if (modemModel) {
                    R.drawable.vantiva_connectmymodem
                } else {
                    getEquipmentIcon(equipmentType)
                }

                // Labels other than gateway and extender get a button that names the device
                // through desc_navigate_extender. Gateway and extender share the desc_lets_fix
                // text.
                val desc =
                    if ((deviceLabel != resources.getString(R.string.gateway)) && (deviceLabel != resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(R.string.desc_navigate_extender, deviceLabel)
                    } else {
                        resources.getString(R.string.desc_lets_fix)
                    }
                // The suffix makes UNPLUG_SCREEN the next step.
                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/unplug_screen"

                // One tag per label, checked in order. A label matching none of them gives an
                // empty tag.
                btnTagValue =
                    if (deviceLabel == resources.getString(R.string.router)) {
                        "ts_manual_restart_goto_router"
                    } else if (deviceLabel == resources.getString(R.string.gateway)) {
                        "ts_manual_restart_goto_gateway"
                    } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                        "extender_offline_goto_extender"
                    } else if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                        "ts_manual_restart_gotomodem"
                    } else {
                        ""
                    }

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        contentText = descriptionContentDesc,
                        dynamicImage = iconRes,
                        isImageContentActive = true,
                        primaryBtnText = desc,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // Uses fixed router texts and ignores deviceLabel. It leads to
            // CHECK_THE_LIGHTS_SCREEN, where the label is tested again.
            ScreenType.ROUTER_PLUG_SCREEN -> {
                var title = resources.getString(R.string.router)
                // Capitalises only the first character for the title, so a string "router" would
                // become "Router". The button text below uses the string as it is.
                title = title.replaceFirstChar { it.uppercaseChar() }

                val titleWithDeviceLabel =
                    resources.getString(R.string.restart_title_zero_seconds_2, title)
                val button =
                    resources.getString(R.string.next_fix, resources.getString(R.string.router))
                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/check_the_lights_screen"

                btnTagValue = "ts_manual_restart_plug_router"

                screenState =
                    ManualRestartScreenState(
                        header = titleWithDeviceLabel,
                        isImageContentActive = true,
                        isAnimatedImage = true,
                        primaryBtnText = button,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue,
                        animatedImageId = R.raw.plugin_router
                    )
            }

            // The title, the button text and the next route all depend on the label. A router goes
            // on to GO_TO_YOUR_MODEM, a non-extender DOCSIS device to NON_FIBER_SCREEN, and
            // everything else to PLUG_SCREEN.
            ScreenType.UNPLUG_SCREEN -> {
                val title: String =
                    if (deviceLabel == resources.getString(R.string.router)) {
                        resources.getString(R.string.unplug_from_wall)
                    } else if (deviceLabel == resources.getString(R.string.gateway)) {
                        resources.getString(R.string.restart_title_zero_seconds, deviceLabel)
                    } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                        resources.getString(R.string.plug_in_from_wall)
                    } else {
                        // Any label other than router, gateway or extender, gateway_modem
                        // included, gets the scan_router_qr_code text filled with that label.
                        resources.getString(R.string.scan_router_qr_code, deviceLabel)
                    }

                // This value becomes primaryBtnText, not body content. The extender wording
                // applies to every label except gateway and extender.
                val descriptionContentDesc =
                    if ((deviceLabel != resources.getString(R.string.gateway)) && (deviceLabel != resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(R.string.desc_your_extender_is_plugged_in, deviceLabel)
                    } else {
                        resources.getString(R.string.go_to_your_gateway_desc)
                    }

                // The order of tests matters. Router is tested first, so a router never reaches
                // the DOCSIS test. isDocsisDevice is called with no argument, so that decision
                // does not come from this branch's locals.
                val buttonLink =
                        if (deviceLabel == resources.getString(R.string.router)) {
                            NavRoute.RestartDevicesToManualRestartScreen.route + "/go_to_your_modem"
                        } else if ((deviceLabel != resources.getString(R.string.extender_label)) && isDocsisDevice()) {
                            NavRoute.RestartDevicesToManualRestartScreen.route + "/non_fiber_screen"
                        } else {
                            NavRoute.RestartDevicesToManualRestartScreen.route + "/plug_screen"
                        }

                // Tags the unplug step per label, in the same test order as the other tag chains.
                // An unmatched label gives an empty tag.
                btnTagValue = if (deviceLabel == resources.getString(R.string.router)) {
                    "ts_manual_restart_unplug_router"
                } else if (deviceLabel == resources.getString(R.string.gateway)) {
                    "ts_manual_restart_unplug_gateway"
                } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                    "extender_offline_unplug_extender"
                } else if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                    "ts_manual_restart_unplugmodem"
                } else {
                    ""
                }

                // Pairs the unplug animation with the computed title, button text and route.
                screenState = ManualRestartScreenState(header = title, isImageContentActive = true, isAnimatedImage = true, primaryBtnText = descriptionContentDesc, primaryBtnLink = buttonLink, animatedImageId = R.raw.unplug_from_wall, googleAnalyticsTxt = btnTagValue)
            }

            // This is the modem-plug half of the router sequence. Its link goes to
            // ROUTER_PLUG_SCREEN, so the modem is plugged back in before the router.
            ScreenType.MODEM_PLUG_SCREEN -> {
                var title = resources.getString(R.string.gateway_modem)
                title = title.replaceFirstChar { it.uppercaseChar() }

                val titleWithDeviceLabel =
                    resources.getString(R.string.modem_title_zero_seconds, title)
                val button =
                    resources.getString(
                        R.string.next_fix,
                        resources.getString(R.string.gateway_modem)
                    )
                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/router_plug_screen"

                btnTagValue = "ts_manual_restart_plug_modem"

                screenState =
                    ManualRestartScreenState(
                        header = titleWithDeviceLabel,
                        isImageContentActive = true,
                        isAnimatedImage = true,
                        primaryBtnText = button,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue,
                        animatedImageId = R.raw.plugin_router
                    )
            }

            // Uses fixed modem texts regardless of the label and links to MODEM_PLUG_SCREEN.
            ScreenType.MODEM_UNPLUG_SCREEN -> {
                var extenderTitle = resources.getString(R.string.gateway_modem)
                extenderTitle = extenderTitle.replaceFirstChar { it.uppercaseChar() }
                val title = resources.getString(R.string.restart_title_zero_seconds, extenderTitle)

                val desc = resources.getString(
                    R.string.desc_your_extender_is_plugged_in,
                    resources.getString(R.string.gateway_modem)
                )

                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/modem_plug_screen"

                btnTagValue = "ts_manual_restart_unplug_modem"

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        primaryBtnText = desc,
                        isImageContentActive = true,
                        isAnimatedImage = true,
                        animatedImageId = R.raw.unplug_from_wall,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // For a router label the full chain is UNPLUG_SCREEN, GO_TO_YOUR_MODEM,
            // MODEM_UNPLUG_SCREEN, MODEM_PLUG_SCREEN, ROUTER_PLUG_SCREEN and then
            // CHECK_THE_LIGHTS_SCREEN. This step's texts are fixed and it links to
            // MODEM_UNPLUG_SCREEN.
            ScreenType.GO_TO_YOUR_MODEM -> {
                val title = resources.getString(R.string.make_sure_gateway)

                val descriptionContentDesc = resources.getString(R.string.desc_navigate_router)

                val desc = resources.getString(
                    R.string.desc_navigate_extender,
                    resources.getString(R.string.gateway_modem)
                )

                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/modem_unplug_screen"

                btnTagValue = "ts_manual_restart_goto_modem"

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        contentText = descriptionContentDesc,
                        dynamicImage = R.drawable.get_restart_mini_range_desc,
                        isImageContentActive = true,
                        primaryBtnText = desc,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // Gateway and extender use their own label in the title. Any other label, router
            // included, gets the capitalised gateway_modem title and a next_fix button. Every
            // label leads to CHECK_THE_LIGHTS_SCREEN.
            ScreenType.PLUG_SCREEN -> {
                val title =
                    if (deviceLabel == resources.getString(R.string.gateway)) {
                        resources.getString(R.string.restart_title_zero_seconds_2, deviceLabel)
                    } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                        resources.getString(
                            R.string.device_title_zero_seconds_2,
                            deviceLabel
                        )
                    } else {
                        val modemTitle = resources.getString(R.string.gateway_modem).replaceFirstChar {
                            it.uppercaseChar()
                        }
                        resources.getString(R.string.restart_title_zero_seconds_2, modemTitle)
                    }
                val descriptionContentDesc =
                    if (deviceLabel == resources.getString(R.string.gateway)) {
                        resources.getString(R.string.desc_navigate_lights)
                    } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                        resources.getString(R.string.desc_your_extender_lights_on)
                    } else {
                        resources.getString(
                            R.string.next_fix,
                            resources.getString(R.string.gateway_modem)
                        )
                    }
                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/check_the_lights_screen"

                // The router label gets no tag here, because only gateway, extender and
                // gateway_modem are tested.
                btnTagValue = if (deviceLabel == resources.getString(R.string.gateway)) {
                    "ts_manual_restart_plug_gateway"
                } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                    "extender_offline_plug_extender"
                } else if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                    "ts_manual_restart_plugmodem"
                } else {
                    ""
                }

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        isImageContentActive = true,
                        isAnimatedImage = true,
                        primaryBtnText = descriptionContentDesc,
                        primaryBtnLink = buttonLink,
                        animatedImageId = R.raw.plugin_router,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // Image content depends on two model lookups. An icon or an animation makes the image
            // area active, but only a non-zero title resource turns on animation. For example, a
            // type found only by getIconResId gives a dynamicImage, animatedImageId 0 and
            // isAnimatedImage false.
            ScreenType.NON_FIBER_SCREEN -> {
                val title = resources.getString(R.string.make_sure_device)

                val repeatButtonVisible =
                    if ((getIconResId(equipmentType) != 0) || (getTitleResId(equipmentType) != 0)) {
                        true
                    } else {
                        false
                    }
                val showLottiAnim = getTitleResId(equipmentType) != 0
                val iconResId = getIconResId(equipmentType)
                val titleResId = getTitleResId(equipmentType)
                val descriptionContentDesc =
                    resources.getString(R.string.cable_connection_cable_image_connection_message)
                val buttonLink =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/plug_screen"

                // Only the gateway label is tagged on this step.
                btnTagValue =
                    if (deviceLabel == resources.getString(R.string.gateway)){
                        "ts_manual_restart_cable_connection"
                    } else {
                        ""
                    }

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        isAnimatedImage = showLottiAnim,
                        isImageContentActive = repeatButtonVisible,
                        dynamicImage = iconResId,
                        animatedImageId = titleResId,
                        primaryBtnText = descriptionContentDesc,
                        primaryBtnLink = buttonLink,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // This is the last check step. The header, content and primary text each insert a
            // device name: the label itself for gateway and extender, light_label for a router,
            // and gateway_modem for any other label. The primary button goes to the restart-fail
            // screen on another route, and the secondary button goes to HELP_SCREEN.
            ScreenType.CHECK_THE_LIGHTS_SCREEN -> {
                val extenderDesc =
                    if ((deviceLabel == resources.getString(R.string.gateway)) || (deviceLabel == resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(R.string.is_the_light_on, deviceLabel)
                    } else if (deviceLabel == resources.getString(R.string.router)) {
                        resources.getString(R.string.is_the_light_on, resources.getString(R.string.light_label))
                    }else{
                        resources.getString(
                            R.string.is_the_light_on,
                            resources.getString(R.string.gateway_modem)
                        )
                    }
                // A zero resource turns off the image area, yet the same zero is still passed as
                // animatedImageId with isAnimatedImage true.
                val repeatButtonVisible = if (getDescResId(equipmentType) != 0) {
                    true
                } else {
                    false
                }
                val iconResId = getDescResId(equipmentType)

                val extenderTitle =
                    if ((deviceLabel == resources.getString(R.string.gateway)) || (deviceLabel == resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(R.string.troubleshoot_do_lights_flash, deviceLabel)
                    } else if (deviceLabel == resources.getString(R.string.router)) {
                        resources.getString(R.string.a_green_solid)
                    } else {
                        resources.getString(
                            R.string.troubleshoot_do_lights_flash,
                            resources.getString(R.string.gateway_modem)
                        )
                    }
                val message =
                    if ((deviceLabel == resources.getString(R.string.gateway)) || (deviceLabel == resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(R.string.then_try, deviceLabel)
                    } else if (deviceLabel == resources.getString(R.string.router)) {
                        resources.getString(R.string.then_try, resources.getString(R.string.light_label))
                    } else {
                        resources.getString(
                            R.string.then_try,
                            resources.getString(R.string.gateway_modem)
                        )
                    }
                val contactMessage = resources.getString(R.string.still_having_trouble_internet_contact)
                val buttonLink =
                    NavRoute.GoToRestartDevicesScreen.route + "/manual_restart_fail_screen"
                val buttonLinkHelpScreen =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/help_screen"
                // Router is tested before gateway_modem here, in a different order from the other
                // tag chains. An unmatched label gives an empty tag.
                btnTagValue =
                    if (deviceLabel == resources.getString(R.string.router)) {
                        "ts_manual_restart_check_lights_on_modem_router"
                    } else if (deviceLabel == resources.getString(R.string.gateway)) {
                        "ts_manual_restart_gateway_power_on"
                    } else if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                        "ts_manual_restart_check_lights_on_modem"
                    } else if (deviceLabel == resources.getString(R.string.extender_label)) {
                        "extender_offline_check_extender_power"
                    }else{
                        ""
                    }

                screenState =
                    ManualRestartScreenState(
                        header = extenderDesc,
                        contentText = extenderTitle,
                        isImageContentActive = repeatButtonVisible,
                        isAnimatedImage = true,
                        animatedImageId = iconResId,
                        primaryBtnText = message,
                        secondaryBtnText = contactMessage,
                        primaryBtnLink = buttonLink,
                        secondaryBtnLink = buttonLinkHelpScreen,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // Shows a bullet list of power tips. The buttons link to the restart-fail screen and
            // to contact support.
            ScreenType.HELP_SCREEN -> {
                val title =
                    if ((deviceLabel == resources.getString(R.string.gateway)) || (deviceLabel == resources.getString(
                            R.string.extender_label
                        ))
                    ) {
                        resources.getString(
                            R.string.after_power_restart_https_att_com,
                            deviceLabel
                        )
                    } else if (deviceLabel == resources.getString(R.string.router)) {
                        resources.getString(R.string.after_power_restart_https_att_com, resources.getString(R.string.light_label))
                    } else {
                        resources.getString(
                            R.string.after_power_restart_https_att_com,
                            resources.getString(R.string.gateway_modem)
                        )
                    }

                // Extenders get three confirmation bullets, plus a fourth only when equipmentType
                // contains one of the two extender model strings tested. contains matches
                // substrings, so a longer type that includes either string also gets the fourth
                // bullet. Every other label gets four trouble messages, the last of which names
                // the device.
                val message =
                    if (deviceLabel == resources.getString(R.string.extender_label)) {
                        if (!equipmentType.contains("Extdr. Airties") && !equipmentType.contains("ALB Extender D222AH")) {
                            listOf(
                                resources.getString(R.string.confirm_indication_lights),
                                resources.getString(R.string.confirm_indication_lights_2),
                                resources.getString(R.string.confirm_indication_lights_3)
                            )
                        } else {
                            listOf(
                                resources.getString(R.string.confirm_indication_lights),
                                resources.getString(R.string.confirm_indication_lights_2),
                                resources.getString(R.string.confirm_indication_lights_3),
                                resources.getString(R.string.airtiesbrt203_confirm_indication_lights_4)
                            )
                        }
                    } else {
                        val message1 = resources.getString(R.string.message_having_trouble)
                        val message2 = resources.getString(R.string.message_having_trouble_2)
                        val message3 = resources.getString(R.string.message_having_trouble_3)
                        // In the last bullet a router is named by light_label; other labels use
                        // deviceLabel itself.
                        val lightFirst: String = if (deviceLabel == resources.getString(R.string.router)) {
                            resources.getString(R.string.light_label)
                        } else {
                            deviceLabel
                        }
                        val message4 = resources.getString(
                            R.string.message_having_trouble_4,
                            lightFirst
                        )
                        listOf(message1, message2, message3, message4)
                    }

                // note and helpImage end up as the primary and secondary button texts.
                val note = resources.getString(R.string.touch)
                val helpImage =
                    resources.getString(R.string.can_chat_or_text_us_at_att_question_3099)
                val buttonLink =
                    NavRoute.GoToRestartDevicesScreen.route + "/manual_restart_fail_screen"
                val buttonLinkHelpScreen =
                    NavRoute.RestartDevicesToContactSupportGlobalScreen.route + "/restart_devices_screen"

                btnTagValue = if (deviceLabel == resources.getString(R.string.router)) {
                    "ts_manual_restart_tips_to_power_equipment"
                } else if (deviceLabel == resources.getString(R.string.gateway)) {
                    "ts_manual_restart_tips_to_power_gateway"
                } else if (deviceLabel == resources.getString(R.string.gateway_modem)) {
                    "ts_manual_restart_tips_to_power_modem"
                } else if(deviceLabel == resources.getString(R.string.extender_label)) {
                    "extender_offline_tips_to_power_extender"
                } else {
                    ""
                }

                screenState =
                    ManualRestartScreenState(
                        header = title,
                        isImageContentActive = false,
                        bulletTextList = message,
                        primaryBtnText = note,
                        secondaryBtnText = helpImage,
                        primaryBtnLink = buttonLink,
                        secondaryBtnLink = buttonLinkHelpScreen,
                        googleAnalyticsTxt = btnTagValue
                    )
            }

            // Both weak-signal variants share this branch. The name is parsed again to tell one
            // extender from several: "trouble_shoot_extenders_weak" takes the plural texts and
            // tag. This parse repeats the conversion that already succeeded for the when subject.
            ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK, ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK -> {
                val extenderTitle = if (parseScreenType(screenType) == ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK) {
                        resources.getString(R.string.restart_weak_signal)
                    } else {
                        resources.getString(R.string.restart_weak_signals)
                    }

                // The single-extender text inserts equipmentInfo.deviceName as it is, untrimmed
                // and including any commas.
                val extenderDesc = if (parseScreenType(screenType) == ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK) {
                    resources.getString(
                        R.string.restart_use_mini_range_extender,
                        equipmentInfo.deviceName
                    )
                } else {
                    resources.getString(R.string.restart_use_mini_range_extenders)
                }

                val iconResId = getEquipmentIcon(equipmentType)

                val desc = resources.getString(R.string.desc_lets_fix)

                // Leads to TROUBLE_SHOOT_UNPLUG_SCREEN. isExtenderWeakFlow is set on the state for
                // this step and on that one.
                val link =
                    NavRoute.RestartDevicesToManualRestartScreen.route + "/trouble_shoot_unplug_screen"

                btnTagValue = if (parseScreenType(screenType) == ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK) {
                    "extender_weaksignal_letsfix"
                } else {
                    "extender_weaksignal_mutliple_extenders_letsfix"
                }

                screenState = ManualRestartScreenState(header = extenderTitle, contentText = extenderDesc, dynamicImage = iconResId, isImageContentActive = true, primaryBtnText = desc, primaryBtnLink = link, googleAnalyticsTxt = btnTagValue, isExtenderWeakFlow = true)
            }

            // Derives a short name before building the title: the first comma-separated part,
            // trimmed, so " Ext A , Ext B" gives "Ext A". The local val inside let shadows the
            // field, so the field is written through this and then read back for the title.
            ScreenType.TROUBLESHOOT_EXTENDER_WEAK_RETRY -> {
                equipmentInfo.let {
                    val shortDeviceName: String =
                        if (it.deviceName.contains(",")) {
                            it.deviceName.split(",")[0].trim()
                        } else {
                            it.deviceName.trim()
                        }
                    this.shortDeviceName = shortDeviceName
                }

                val title = resources.getString(
                    R.string.go_to_your_extender_title,
                    shortDeviceName
                )

                val messageTitle = resources.getString(R.string.how_about_new_spot)

                val bulletPointList = resources.getString(R.string.restart_extender_bullet_points)

                val buttonLink = NavRoute.TroubleshootScreenExtender.route

                val buttonBackToEquip = resources.getString(R.string.back_to_extender_troubleshoot)

                val buttonLinkAfterRestart =
                    NavRoute.RestartDevicesToContactSupportGlobalScreen.route + "/restart_devices_screen"

                // btnTagValue is not used here; the tag is passed as a literal. The primary link
                // goes to the extender troubleshoot route and the secondary link to contact
                // support.
                screenState = ManualRestartScreenState(header = title, contentText = messageTitle,primaryBtnText = bulletPointList, primaryBtnLink = buttonLink, secondaryBtnText = buttonBackToEquip, secondaryBtnLink = buttonLinkAfterRestart, googleAnalyticsTxt = "extender_weaksignal_issue_notresolved_at_newspot")
            }

            // This step is reached from TROUBLE_SHOOT_UNPLUG_SCREEN, and its only button goes to
            // the extender troubleshoot route.
            ScreenType.TROUBLE_SHOOT_FIND_SPOT -> {
                val title = resources.getString(R.string.find_new_spot)

                val message = resources.getString(R.string.close_to_base_device_extender)

                val desc = resources.getString(R.string.desc_move_extender_to_place_strong_wifi)

                val buttonLink = NavRoute.TroubleshootScreenExtender.route

                btnTagValue = "extender_weaksignal_move_extender_to_goodspot"

                screenState = ManualRestartScreenState(header = title, contentText = message, primaryBtnText = desc, primaryBtnLink = buttonLink, googleAnalyticsTxt = btnTagValue)
            }

            // This is the weak-signal unplug step, and it is the only branch that sets
            // spaceOffset. Its link goes to TROUBLE_SHOOT_FIND_SPOT.
            ScreenType.TROUBLE_SHOOT_UNPLUG_SCREEN -> {

                val iconTitle = resources.getString(R.string.restart_great_7)

                val message = resources.getString(
                    R.string.go_to_your_gateway_desc
                )

                val buttonLink = NavRoute.RestartDevicesToManualRestartScreen.route + "/trouble_shoot_find_spot"

                btnTagValue = "extender_weaksignal_unplug_extender"

                screenState = ManualRestartScreenState(header = iconTitle, animatedImageId = R.raw.unplug_from_wall, primaryBtnText = message, isImageContentActive = true, isAnimatedImage = true, primaryBtnLink = buttonLink, googleAnalyticsTxt = btnTagValue, isExtenderWeakFlow = true, spaceOffset = 1)
            }

            // Handles several extenders offline. It uses getExtenderIcon instead of
            // getEquipmentIcon and reuses the UNPLUG_SCREEN route.
            ScreenType.TROUBLE_SHOOT_EXTENDERS_DOWN -> {

                val extenderTitle = resources.getString(R.string.restart_extenders)

                val iconResId = getExtenderIcon(equipmentType)

                val desc = resources.getString(R.string.restart_extenders_desc_txt)

                val buttonLink = NavRoute.RestartDevicesToManualRestartScreen.route + "/unplug_screen"

                btnTagValue = "mutliple_extenders_offline_get_extender_back_online"

                screenState = ManualRestartScreenState(header = extenderTitle, dynamicImage = iconResId, isImageContentActive = true, primaryBtnText = desc, primaryBtnLink = buttonLink, googleAnalyticsTxt = btnTagValue)
            }

            // The "did this fix your problem" step belongs to the troubleshoot flow, not to a
            // manual restart, so it leaves the state unchanged.
            ScreenType.TROUBLESHOOT_DID_FIX_YOUR_PROBLEM -> {}
        }

        // Pick the screen to return to from the equipment's origin
        val returnScreen = when (equipmentInfo.connectionStatus) {
            is ConnectionStatus.Home, ConnectionStatus.HomeAlert, ConnectionStatus.HomeCard -> ReturnScreen.HOME_SCREEN
            is ConnectionStatus.WifiDetail, ConnectionStatus.WifiDetailAlert -> ReturnScreen.WIFI_DETAIL_SCREEN
            is ConnectionStatus.TalveLia -> ReturnScreen.VIDEO_TROUBLESHOOT_SCREEN
            is ConnectionStatus.RouterOffline -> ReturnScreen.ROUTER_OFFLINE_SCREEN
            else -> ReturnScreen.WIFI_HOME_SCREEN
        }
        // Runs after every branch, including the one that keeps the previous state, so even a
        // carried-over state gets a cancel link for the current connection status. For example, a
        // WifiDetail status gives the exit route, then "/", then the string form of
        // WIFI_DETAIL_SCREEN.
        screenState = screenState.copy(cancelButtonLink = NavRoute.ManualRestartExitScreen.route + "/" + returnScreen)

        // Logs the complete state after the cancel link has been added.
        CMAAnalytics.logEvent(logTag,
        "TroubleShootRestarting manualRestartScreenState:${screenState}")
        Timber.tag("TroubleShoot").d("manualRestartScreenState: %s", screenState.toString())
    }

    /**
     * Fills equipmentType from AppState only when it is empty, so a type set by a caller, or one
     * already trimmed by restartDevice, is kept. A null equipType becomes an empty string. A
     * restartDevice call made before onStart uses whatever equipmentType holds at that moment.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (equipmentType.isEmpty()) {
            equipmentType = AppState.restartEquipment.equipType ?:""

            CMAAnalytics.logEvent(logTag,
                "Restarting Manual OnStart - equipmentType:$equipmentType")
            Timber.tag("Restarting").i("Manual OnStart - equipmentType: %s", equipmentType)
        }
    }

     // Google Analytics
     fun logScreenView(
         googleAnalyticsTxt: String
     ) {
         // Records a screen view under the given tag, which is usually the googleAnalyticsTxt
         // built into screenState. An empty tag from an unmatched label is passed on as it is.
         CMAAnalytics.logScreen(googleAnalyticsTxt)
     }

}
