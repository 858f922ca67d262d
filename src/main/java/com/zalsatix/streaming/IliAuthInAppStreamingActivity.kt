package com.zalsatix.streaming

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.Toast

import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment
import com.zalsatix.eventbrowser.livestream.InAppStreamingActivity
import com.zalsatix.eventbrowser.utils.RuntimePermissionsUtil
import com.zalsatix.iliauthdemo.R
import com.zalsatix.model.jsonobjects.InAppStreamDetails
import com.zalsatix.network.NetworkResponseHandler
import com.zalsatix.utils.IliHelperMethods
import com.wowza.gocoder.sdk.api.WowzaGoCoder
import com.wowza.gocoder.sdk.api.broadcast.WOWZBroadcast
import com.wowza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig
import com.wowza.gocoder.sdk.api.configuration.WOWZMediaConfig
import com.wowza.gocoder.sdk.api.devices.WOWZAudioDevice
import com.wowza.gocoder.sdk.api.devices.WOWZCamera
import com.wowza.gocoder.sdk.api.devices.WOWZCameraView
import com.wowza.gocoder.sdk.api.errors.WOWZError
import com.wowza.gocoder.sdk.api.status.WOWZStatus
import com.wowza.gocoder.sdk.api.status.WOWZStatusCallback

/**
 * This activity streams the camera and microphone through the GoCoder SDK. It asks for camera and
 * audio permissions one at a time and drives the views from the broadcast status callbacks.
 */
class IliAuthInAppStreamingActivity : InAppStreamingActivity(), RuntimePermissionsUtil.PermissionActions,
    WOWZStatusCallback {

    private var goCoder: WowzaGoCoder? = null
    private var goCoderCameraView: WOWZCameraView? = null
    private var goCoderBroadcastConfig: WOWZBroadcastConfig? = null
    private var goCoderBroadcaster: WOWZBroadcast? = null
    private var broadcastButton: Button? = null
    private var buttonMuteMic: Button? = null
    private var buttonCancelStream: Button? = null
    private var buttonFlash: Button? = null
    private var buttonFlipCamera: Button? = null
    private var buttonFinishStream: Button? = null
    private var chronometerTimeStreamed: Chronometer? = null
    private var frameLayoutInappStreamingChat: FrameLayout? = null
    private var goCoderAudioDevice: WOWZAudioDevice? = null
    private var streamingButtonColor: Int? = null


    /*
    Here we maintain the permission that the user will need and check before we start our stream if the permission has been granted or
    not. Additionally if the user denies the permission for the first time we use this variable to store that answer and we are able to
    set him up and help him.
     */
    private val mRequiredPermissions: Array<String> =
        arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    private var cameraPermissionDenied = false
    private var audioPermissionDenied = false
    // We ask each one permission at a time, so that we can give just the necessary info if the user has denied a certain permission.
    private var cameraRequestCode = 37
    private var audioRequestCode = 40

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If init fails, the method returns before any view is looked up or any listener is set.
        // Every field stays null, and the null checks elsewhere then skip their work.
        goCoder = WowzaGoCoder.init(applicationContext, getString(R.string.wowza_goCoder_key))
        if (goCoder == null) {

            val goCoderInitError: WOWZError? = WowzaGoCoder.getLastError()
            // ... handle go coder initialisation error
            Log.e(InAppStreamingFloatingChatFragment::class.java.simpleName, "GoCoder SDK error: " + goCoderInitError!!.errorDescription)
            Toast.makeText(this, "Error initializing stream", Toast.LENGTH_LONG).show()
            return
        }
        buttonMuteMic = findViewById(R.id.button_mute)
        goCoderCameraView = findViewById(R.id.camera_preview)
        broadcastButton = findViewById(R.id.broadcast_button)
        buttonCancelStream = findViewById(R.id.button_cancelStream)
        buttonFlash = findViewById(R.id.button_flash)
        buttonFlipCamera = findViewById(R.id.button_flipCamera)
        buttonFinishStream = findViewById(R.id.button_finishStream)
        chronometerTimeStreamed = findViewById(R.id.chronoMeter_time_streamed)
        frameLayoutInappStreamingChat = findViewById(R.id.frameLayout_inAppStreamingChat)

        // Bundle.getInt returns 0 for a missing key, so streamingButtonColor is null only when
        // there are no extras at all.
        if (intent != null && intent.extras != null) {
            streamingButtonColor = intent.extras?.getInt("actionBarColor")
        }
        applyButtonsStyle()

        // Device & configuration initialize
        goCoderAudioDevice = WOWZAudioDevice()
        goCoderBroadcaster = WOWZBroadcast()

        // Create a GoCoder broadcast configuration:

        goCoderBroadcastConfig =
            WOWZBroadcastConfig(WOWZMediaConfig.FRAME_SIZE_640x480) // Fetch streaming configuration from the server
        // Until onSuccess runs, the config has no host, stream or capture devices set. The
        // broadcast button's validation then decides whether a stream may start.
        getStreamingDetail(object : NetworkResponseHandler<InAppStreamDetails>() {

            override fun onRequestAddedToQueue(requestId: Int) {

            }

            override fun handleCommonErrorBehaviour() {
            }

            override fun onSuccess(result: InAppStreamDetails?){
                goCoderBroadcastConfig?.let {config ->
                    config.hostAddress = result?.getHostAddress()
                    // A missing port falls back to 1935, the standard RTMP port. The other fields
                    // become null when result is null.
                    val portNumber: Int = result?.getPortNumber() ?: 1935
                    config.portNumber = portNumber
                    config.applicationName = result?.getApplicationName()
                    config.streamName = result?.getStreamName()
                    config.username = result?.getUsername()
                    config.password = result?.getPassword()
                    // The camera view and audio device are attached only here, so a failed request
                    // leaves the config without capture sources.
                    config.videoBroadcaster = goCoderCameraView
                    config.audioBroadcaster = goCoderAudioDevice
                }
            }
        })
        broadcastButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null result means the config passed validation.
                val configValidationError = goCoderBroadcastConfig?.validateForBroadcast()
                if (configValidationError == null) {
                    startStream()
                } else {
                    // ... notify user of error ...
                    Toast.makeText(
                        this@IliAuthInAppStreamingActivity,
                        configValidationError.errorDescription,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        })

        buttonFlipCamera?.setOnClickListener(object : View.OnClickListener {

            // Toggle the GoCoder camera between front and back

            override fun onClick(v: View) {
                val goCoderCameraView: WOWZCameraView? = this@IliAuthInAppStreamingActivity.goCoderCameraView
                if (goCoderCameraView != null) {
                    // If switching is unavailable, the flip button is hidden for the rest of this
                    // activity.
                    if (goCoderCameraView.isSwitchCameraAvailable()) {
                        goCoderCameraView.switchCamera()
                        // The newly selected camera may lack a torch, so the flash button's
                        // visibility is checked again.
                        hideShowFlashButton()
                    } else {
                        v.visibility = View.GONE
                        Toast.makeText(
                            this@IliAuthInAppStreamingActivity,
                            "Your device doesn't support switching cameras with current streaming settings.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })

        buttonFinishStream?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                endStream()
            }

        })

        buttonCancelStream?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel ends the stream and closes the activity. The finish button only ends the
                // stream.
                endStream()
                finish()
            }

        })

        buttonFlash?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val goCoderCamera = goCoderCameraView?.camera
                if (goCoderCamera != null) {
                    // The torch state is read back after toggling, so the icon shows the state the
                    // camera reports.
                    goCoderCamera.setTorchOn(!goCoderCamera.isTorchOn())
                    if (goCoderCamera.isTorchOn()) {
                        buttonFlash?.setBackground(getDrawable(R.drawable.ic_flash_on))
                    } else {
                        buttonFlash?.setBackground(getDrawable(R.drawable.ic_flash_off))
                    }
                }
            }

        })

        buttonMuteMic?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goCoderAudioDevice?.let {
                    // The mute state is read back after toggling, so the icon matches the device.
                    it.setMuted(!it.isMuted())
                    if (it.isMuted()) {
                        v?.setBackground(getDrawable(R.drawable.ic_mute_mic))
                    } else {
                        v?.setBackground(getDrawable(R.drawable.ic_mic))
                    }
                }
            }

        })
    }

    /*
    Set the colors to buttons dynamically as we have the event's actionBarColor.
     */
    private fun applyButtonsStyle() {
        val shape = GradientDrawable()
        buttonFinishStream?.setTextColor(actionbarTextColor)
        // Without a colour the shape has no fill and the finish button keeps its layout
        // background. The corner radius is applied either way.
        streamingButtonColor?.let {
            shape.setColor(it)
            buttonFinishStream?.setBackgroundColor(it)
        }
        // This converts 20dp to pixels for the screen density, e.g. 40px at density 2.0.
        shape.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f,
            resources.displayMetrics
        )
        broadcastButton?.background = shape
        broadcastButton?.setTextColor(actionbarTextColor)
    }

    /*
    This method will be triggered from the callback of our stream from wowza player as we check if now our status is Stopped or started.
     */
    private fun updateViews(startStream: Boolean) {

        if (startStream) {

            broadcastButton?.visibility = View.GONE

            buttonFinishStream?.visibility = View.VISIBLE
            chronometerTimeStreamed?.visibility = View.VISIBLE
            frameLayoutInappStreamingChat?.visibility = View.VISIBLE
            updateChronometer(true)
            showFloatingChat(true)

        } else {

            updateChronometer(false)
            broadcastButton?.visibility = View.VISIBLE
            // INVISIBLE keeps the finish button's and chronometer's space in the layout. The chat
            // frame uses GONE and collapses.
            buttonFinishStream?.visibility = View.INVISIBLE
            chronometerTimeStreamed?.visibility = View.INVISIBLE
            frameLayoutInappStreamingChat?.visibility = View.GONE
            showFloatingChat(false)
        }
    }

    private fun showFloatingChat(show: Boolean) {
        if (show){
            getFloatingChatFragment()?.let {fragment ->
                if (supportFragmentManager.findFragmentByTag(InAppStreamingFloatingChatFragment::class.java.simpleName)==null) {
                    // The status callback can arrive after the activity state is saved. Plain
                    // commit would throw then, while commitAllowingStateLoss does not.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frameLayout_inAppStreamingChat, fragment, InAppStreamingFloatingChatFragment::class.java.simpleName)
                        .commitAllowingStateLoss()
                }
                frameLayoutInappStreamingChat?.visibility = View.VISIBLE
            }
        }else{
            frameLayoutInappStreamingChat?.visibility = View.GONE
        }
    }

    /*
    Start or stop chronometer with the stream.
     */
    private fun updateChronometer(start: Boolean) {
        chronometerTimeStreamed?.apply {
            if (start) {
                start()
            } else {
                stop()
            }
        }
    }

    /*
    Here we start the stream, as we get all other details in InAppStreamingActivity.
     */
    private fun startStream() {
        goCoderBroadcaster?.let { wowzaBroadcaster ->
            if (wowzaBroadcaster.status?.isRunning == false) {
                wowzaBroadcaster.startBroadcast(goCoderBroadcastConfig, this)
            }
        }
        // The mute button is shown even when no broadcast was started.
        buttonMuteMic?.visibility = View.VISIBLE
    }

    /*
    Here we end the stream, in the same way as start our stream.
     */
    private fun endStream() {

        goCoderBroadcaster?.let {
            // Only a running broadcast is ended. A null status is skipped.
            if (it.status?.isRunning == true) {
                it.endBroadcast(this)
            }
        }
        buttonMuteMic?.visibility = View.INVISIBLE
    }

    /*
    Here we check if the camera supports flash, and if yes we add the flashlight as option.
     */
    private fun hideShowFlashButton() {
        val goCoderCamera = goCoderCameraView?.camera
        buttonFlash?.visibility = if (goCoderCamera?.hasCapability(WOWZCamera.FLASH) == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /*
    If we have to ask for runtime permission, we do it here, and so that the user can use the feature.
     */
    override fun onResume() {
        super.onResume()

        // Check if we should ask for runtime permissions for camera and audio
        if (cameraPermissionDenied || audioPermissionDenied) {
            return
        } else if (RuntimePermissionsUtil.shouldAskPermission(this, mRequiredPermissions[0])) {
            askCameraPermission()
            return
        } else if (RuntimePermissionsUtil.shouldAskPermission(this, mRequiredPermissions[1])) {
            askAudioPermission()
            return
        }
        // The preview is started only after both permission checks pass.
        val goCoderCameraView = this.goCoderCameraView

        //  Before calling the onResume function for the WOWZCameraView object,
        //  we can check if the paused flag is set, and coordinate resuming the preview
        //  with calling the onResume method for the given activity.
        if (goCoderCameraView != null) {
            if (goCoderCameraView.isPreviewPaused()) {
                goCoderCameraView.onResume()
            } else {
                goCoderCameraView.startPreview()
            }
        }
    }

    /*
    The OnPause method of this app's Activity instance pauses the preview
     and also calls the onPause method of the WOWZCameraView object (if one exists).
     */
    override fun onPause() {

        super.onPause()
        if (goCoderCameraView != null) {
            goCoderCameraView?.stopPreview() // Stop the camera preview

            //  Pause the camera view
            //  This dispatches the onPause to all the camera device objects
            goCoderCameraView?.onPause()
        }
    }

    /*
    A broadcast still running when the activity goes (back key, or the system finishing it) ends
    with it.
     */
    override fun onDestroy() {
        endStream()
        super.onDestroy()
    }

    private fun askCameraPermission(){
        RuntimePermissionsUtil.askPermission(
            this,
            mRequiredPermissions[0],
            cameraRequestCode
        )
    }
    private fun askAudioPermission(){
        RuntimePermissionsUtil.askPermission(
            this,
            mRequiredPermissions[1],
            audioRequestCode
        )
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Each request carries exactly one permission, so only the first entry is forwarded.
        // grantResults is not read here. An interrupted request arrives empty, and the next
        // onResume asks again.
        if (permissions.isEmpty()) return
        RuntimePermissionsUtil.receivedPermissionResult(
            this,
            requestCode,
            permissions[0],
            this
        )
    }
    override fun permissionGranted(requestCode: Int) {
    }

    /**
     * The flag stops onResume from asking again while this dialog is open. OK clears it and asks
     * again, and Cancel closes the activity.
     */
    override fun permissionDenied(requestCode: Int) {
        if (requestCode == cameraRequestCode) {
            cameraPermissionDenied = true
        } else if (requestCode == audioRequestCode) {
            audioPermissionDenied = true
        }
        AlertDialog.Builder(this, R.style.AppSpecializedDialogs)
            .setMessage("In order to stream, please grant the app the permission.")
            .setCancelable(false)
            .setPositiveButton(R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // The flag is cleared before asking, so the onResume that follows the
                        // answer checks the permissions again.
                        if (requestCode == cameraRequestCode) {
                            cameraPermissionDenied = false
                            askCameraPermission()
                        } else if (requestCode == audioRequestCode) {
                            audioPermissionDenied = false
                            askAudioPermission()
                        }
                    }
                }).setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    finish()
                }

            }).show()
    }

    /**
     * A permission that is no longer shown by the system is sent to the app settings instead. The
     * flag is cleared so that returning from settings rechecks it in onResume.
     */
    override fun permissionBlocked(requestCode: Int) {
        if (requestCode == cameraRequestCode) {
            cameraPermissionDenied = true
        } else if (requestCode == audioRequestCode) {
            audioPermissionDenied = true
        }
        AlertDialog.Builder(this, R.style.AppSpecializedDialogs)
            .setMessage("In order to stream, please grant the app the permission.")
            .setCancelable(false)
            .setPositiveButton(R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (requestCode == cameraRequestCode) {
                            cameraPermissionDenied = false
                        } else if (requestCode == audioRequestCode) {
                            audioPermissionDenied = false
                        }
                        dialog.dismiss()
                        IliHelperMethods.goToThisAppSettings(this@IliAuthInAppStreamingActivity)
                    }
                }).setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    finish()
                }

            }).show()
    }

/*
       This method will handle the states of our stream.
     */
    override fun onWZStatus(wzStatus: WOWZStatus?) {
        // Views may only be changed on the main thread, so the state handling is posted to the
        // main looper whatever thread the SDK calls back on.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // A null status gives a null state, which matches neither branch. Any other state
                // is ignored too, so the views change only on these two states.
                val wzState: Int? = wzStatus?.state

                if (wzState == WOWZStatus.RUNNING) {
                    updateViews(true)
                } else if (wzState == WOWZStatus.IDLE) {
                    updateViews(false)
                }
            }
        })
    }

    override fun onWZError(wzStatus: WOWZStatus?) {
        Log.e("StreamingActivityError", "onWowzaError: + ${wzStatus?.toString()}")
        // The toast is posted to the main looper for the same reason as in onWZStatus.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                Toast.makeText(this@IliAuthInAppStreamingActivity, "Error in livestream.", Toast.LENGTH_LONG).show()
            }
        })
    }

}
