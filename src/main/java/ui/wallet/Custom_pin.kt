/*
 * Compose screens for entering a six-digit wallet PIN: the session profile decides between a setup
 * flow that creates a PIN and a check flow that verifies an existing one. Both flows render the
 * stateless WalletPinKeyBoard and keep the typed digits, the shake flag and dialog visibility in
 * their own state, passing the values and setters down. A completed entry is turned into an
 * InitPin or CheckPin message, and a LaunchedEffect reacts to the resulting state by opening a
 * dialog or calling onValidPin. Each Content or Failure result it handles is followed by
 * PinStateReset. A mismatched or wrong entry clears the dots and shakes the indicator row with a
 * keyframe animation.
 */
package ui.wallet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import app.send

import common.mutable
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.content
import common.core.isLoading

import core.S
import core.initPin
import core.session
import core.session.PinCode
import core.session.SessionMsg.CheckPin
import core.session.SessionMsg.InitPin
import core.session.SessionMsg.PinStateReset
import core.session.SessionMsg.RefreshProfile
import core.session.profile

import sk.tormefen.emp.app.R

import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.wallet.authentication.InvalidCredentialsDialog
import ui.wallet.authentication.SavePinDialog
import ui.wallet.authentication.WeakPinDialog
import ui.wallet.authentication.WrongPinDialog

import zoom.map

/**
 * Caps how many digits addPinCharacter accepts and marks the moment an entry counts as complete;
 * IndicatorRow draws its dots with a separate literal 6, so the two must stay equal.
 */
private const val PIN_LENGTH = 6

@Composable
fun WalletPin(
    onValidPin: (String) -> Unit,
    onCancel: () -> Unit
) {
    // A null value, such as when the profile is not loaded, falls through to the setup flow.
    val hasHashedPin = value(S.session.content.profile.map { it.hasHashedPin })
    if (hasHashedPin ?: false) {
        WalletHasHashedPin(onValidPin, onCancel)
    } else {
        WalletInitPin(onValidPin, onCancel)
    }
}

@Composable
private fun WalletInitPin(
    onValidPin: (String) -> Unit,
    onCancel: () -> Unit
) {
    val initPinState = value(S.initPin)
    // firstPin keeps the entry from the ENTER_INIT_PIN step, and secondPin the new PIN chosen in
    // ENTER_YOUR_PIN; both go into InitPin.
    var firstPin by mutable("")
    var secondPin by mutable("")
    val (savePinDialogVisible, setSavePinDialogVisible) = mutable(false)
    // tempPin is what the indicator dots show, not necessarily a finished PIN.
    val (tempPin, setTempPin) = mutable("")
    val (isIndicatorBouncing, setIsIndicatorBouncing) = mutable(false)
    val (invalidCredentialsDialogVisible, setInvalidCredentialsDialogVisible) = mutable(false)
    val (weakPinDialogVisible, setWeakPinDialogVisible) = mutable(false)

    // Steps run ENTER_INIT_PIN, then ENTER_YOUR_PIN, then REPEAT_PIN; a mismatch on repeat returns
    // to ENTER_YOUR_PIN while keeping firstPin.
    var formState by mutable(PinFormStates.ENTER_INIT_PIN)

    // Keyed on the state object, so it runs again on each new result: Content opens the save
    // dialog, and Failure opens the invalid-credentials dialog.
    LaunchedEffect(initPinState) {
        when (initPinState) {
            is Content -> {
                setSavePinDialogVisible(true)
                send(PinStateReset)
            }

            // While loading, WalletPinKeyBoard shows a spinner and ignores digit taps.
            Loading -> { /** no op */ }
            is Failure -> {
                setInvalidCredentialsDialogVisible(true)
                send(PinStateReset)
            }
            null -> { }
        }
    }

    Box {
        WalletPinKeyBoard(
            stringResource(R.string.wallet_title),
            stringResource(
                when (formState) {
                    PinFormStates.ENTER_INIT_PIN -> R.string.auth_passcode_temporary
                    PinFormStates.ENTER_YOUR_PIN -> R.string.auth_enter_pin
                    PinFormStates.REPEAT_PIN -> R.string.auth_passcode_setup_new_again
                }
            ),
            initPinState.isLoading(),
            onCancel,
            tempPin,
            setTempPin,
            isIndicatorBouncing,
            setIsIndicatorBouncing,
            {
                // Runs once per six-digit entry, because WalletPinKeyBoard calls it only when the
                // length reaches PIN_LENGTH.
                when (formState) {
                    PinFormStates.ENTER_INIT_PIN -> {
                        formState = PinFormStates.ENTER_YOUR_PIN
                        setTempPin("")
                        firstPin = it
                    }

                    PinFormStates.ENTER_YOUR_PIN -> {
                        // A weak PIN stays in tempPin with all dots filled; the dialog's accept
                        // path reads it from there.
                        if (it.isPinWeak()) {
                            setWeakPinDialogVisible(true)
                        } else {
                            formState = PinFormStates.REPEAT_PIN
                            setTempPin("")
                            secondPin = it
                        }
                    }

                    PinFormStates.REPEAT_PIN -> {
                        // The step is reset before the comparison, so either outcome leaves the
                        // form asking for the new PIN again if the request does not end the flow.
                        formState = PinFormStates.ENTER_YOUR_PIN

                        if (it == secondPin) {
                            // Keeps all six dots filled while InitPin is loading.
                            setTempPin(it)
                            send(InitPin(firstPin, secondPin))
                        } else {
                            setTempPin("")
                            // IndicatorRow clears this flag when the shake animation ends.
                            setIsIndicatorBouncing(true)
                        }
                    }
                }
            }
        )
        if (savePinDialogVisible) {
            // The confirm callback hands the confirmed secondPin to the caller before hiding the
            // dialog.
            SavePinDialog(PinCode(secondPin)) {
                onValidPin(secondPin)
                setSavePinDialogVisible(false)
                // Only after the new PIN is handed on: the profile's hasHashedPin turns true, so the
                // next wallet entry checks the PIN.
                send(RefreshProfile)
            }
        }
        if (invalidCredentialsDialogVisible) {
            InvalidCredentialsDialog {
                setInvalidCredentialsDialogVisible(false)
                // A failed setup leaves the screen through onCancel instead of letting the user
                // retry.
                onCancel()
            }
        }
        if (weakPinDialogVisible) {
            // Accepts the weak PIN: tempPin here is still the value captured in this composition,
            // so secondPin gets the weak entry even though setTempPin("") ran first.
            WeakPinDialog({
                setWeakPinDialogVisible(false)
                formState = PinFormStates.REPEAT_PIN
                setTempPin("")
                secondPin = tempPin
            }, {
                // Rejects the weak PIN and stays on ENTER_YOUR_PIN with empty dots.
                setWeakPinDialogVisible(false)
                formState = PinFormStates.ENTER_YOUR_PIN
                setTempPin("")
            })
        }
    }
}

@Composable
private fun WalletHasHashedPin(
    onValidPin: (String) -> Unit,
    onCancel: () -> Unit
) {
    val checkPin = value(ui.wallet.checkPin)
    val (tempPin, setTempPin) = mutable("")
    val (checkedPin, setCheckedPin) = mutable("")
    val (isIndicatorBouncing, setIsIndicatorBouncing) = mutable(false)
    val (wrongPinDialogVisible, setWrongPinDialogVisible) = mutable(false)

    // Content passes the checked PIN on; Failure clears the dots, shakes them and opens the
    // wrong-PIN dialog.
    LaunchedEffect(checkPin) {
        when (checkPin) {
            is Content -> {
                // checkedPin holds the PIN just sent for checking; tempPin may have lost a digit
                // to the delete key meanwhile.
                onValidPin(checkedPin)
                send(PinStateReset)
            }
            is Failure -> {
                setTempPin("")
                setIsIndicatorBouncing(true)
                setWrongPinDialogVisible(true)
                send(PinStateReset)
            }
            else -> { }
        }
    }

    Box {
        WalletPinKeyBoard(
            stringResource(R.string.wallet_title),
            stringResource(R.string.auth_passcode_pin),
            checkPin.isLoading(),
            onCancel,
            tempPin,
            setTempPin,
            isIndicatorBouncing,
            setIsIndicatorBouncing,
            {
                // tempPin stays full during loading, and checkedPin records exactly the PIN that
                // was sent.
                send(CheckPin(PinCode(it)))
                setTempPin(it)
                setCheckedPin(it)
            }
        )
        if (wrongPinDialogVisible) {
            WrongPinDialog {
                setWrongPinDialogVisible(false)
                // Dismissing the wrong-PIN dialog leaves the screen instead of allowing another
                // attempt.
                onCancel()
            }
        }
    }
}

/**
 * Holds no state of its own: the caller owns pin and the bouncing flag and receives each completed
 * entry through onNewPinReceived.
 */
@Composable
fun WalletPinKeyBoard(
    toolbarText: String,
    text: String,
    isLoading: Boolean,
    onCancel: () -> Unit,
    pin: String,
    setPin: (String) -> Unit,
    isIndicatorBouncing: Boolean,
    setIsIndicatorBouncing: (Boolean) -> Unit,
    onNewPinReceived: (String) -> Unit
) {
    Surface(
        color = MaterialTheme.colors.primary
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            SimpleToolbar(
                Modifier.statusBarsPadding(),
                toolbarText,
                onBack = onCancel
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(bottom = 24.dp),
                    style = MaterialTheme.typography.body1
                )
                // The spinner replaces the dots, so no partial PIN is visible during a request.
                if (isLoading) {
                    KiaLoading(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(bottom = 80.dp)
                    )
                } else {
                    IndicatorRow(
                        modifier = Modifier.padding(bottom = 80.dp),
                        pin = pin,
                        isBouncing = isIndicatorBouncing,
                        setIsBouncing = setIsIndicatorBouncing
                    )
                }
                // Digit taps past PIN_LENGTH are ignored; for example, pin "12345" plus "6" gives
                // "123456", which fires onNewPinReceived once, and a seventh tap does nothing.
                // Delete works even while loading, and dropLast on an empty pin leaves it empty.
                Keyboard(
                    addPinCharacter = { character ->
                        if (pin.length < PIN_LENGTH) {
                            val newPin = pin + character
                            setPin(newPin)
                            if (newPin.length == PIN_LENGTH) onNewPinReceived(newPin)
                        }
                    },
                    deletePinCharacter = {
                        val newPin = pin.dropLast(1)
                        setPin(newPin)
                    },
                    enabled = !isLoading
                )
            }
        }
    }
}

@Composable
private fun IndicatorRow(
    modifier: Modifier = Modifier,
    pin: String,
    isBouncing: Boolean,
    setIsBouncing: (Boolean) -> Unit
) {
    // Changing the target only starts the keyframe shake; its end resets the bouncing flag
    val xOffset by animateDpAsState(
        targetValue = if (isBouncing) 1.dp else 0.dp,
        animationSpec = shakeAnimationSpec(),
        finishedListener = { setIsBouncing(false) }
    )
    // The offset applies only while bouncing, because clearing the flag retargets the animation to
    // 0.dp with the same shake spec and that second run must not move the row.
    Row(
        modifier = modifier.offset(x = if (isBouncing) xOffset else 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A dot is filled for each typed digit: pin "123" fills indices 0 to 2.
        repeat(6) { index ->
            IndicatorItem(isFilled = pin.length > index)
        }
    }
}

@Composable
private fun IndicatorItem(modifier: Modifier = Modifier, isFilled: Boolean) {
    // Fades between the onPrimary fill and transparent, so the outline ring stays visible when
    // empty.
    val indicatorColor by animateColorAsState(
        if (isFilled) MaterialTheme.colors.onPrimary else Color.Transparent,
        animationSpec = tween()
    )
    Surface(
        modifier = modifier.size(14.dp),
        shape = RoundedCornerShape(50),
        border = BorderStroke(width = 1.dp, color = MaterialTheme.colors.onPrimary),
        color = indicatorColor
    ) {}
}

@Composable
private fun Keyboard(
    modifier: Modifier = Modifier,
    addPinCharacter: (String) -> Unit,
    enabled: Boolean,
    deletePinCharacter: () -> Unit
) {
    // Four rows of 56.dp cells spaced 16.dp apart, in a 1–9 grid followed by a row with the blank
    // slot, 0 and delete.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            KeyboardCell(cellText = "1", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "2", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "3", enabled = enabled, addPinCharacter = addPinCharacter)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            KeyboardCell(cellText = "4", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "5", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "6", enabled = enabled, addPinCharacter = addPinCharacter)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            KeyboardCell(cellText = "7", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "8", enabled = enabled, addPinCharacter = addPinCharacter)
            KeyboardCell(cellText = "9", enabled = enabled, addPinCharacter = addPinCharacter)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Empty slot keeping "0" in the middle column
            Box(
                modifier = Modifier.size(56.dp)
            )
            KeyboardCell(cellText = "0", enabled = enabled, addPinCharacter = addPinCharacter)
            DeleteKeyboardCell(deletePinCharacter = deletePinCharacter)
        }
    }
}

/**
 * A disabled digit still renders and takes clicks but does not forward them; the look does not
 * change.
 */
@Composable
private fun KeyboardCell(
    modifier: Modifier = Modifier,
    cellText: String,
    enabled: Boolean = true,
    addPinCharacter: (String) -> Unit
) {
    KeyboardCell(
        modifier = modifier,
        onClick = { if (enabled) addPinCharacter(cellText) },
        content = {
            Text(
                text = cellText,
                style = MaterialTheme.typography.h5,
                fontWeight = FontWeight.Normal
            )
        }
    )
}

/**
 * Has no enabled flag, so deleting stays possible while a request is loading; its background is
 * transparent instead of the tinted default.
 */
@Composable
private fun DeleteKeyboardCell(
    modifier: Modifier = Modifier,
    deletePinCharacter: () -> Unit
) {
    KeyboardCell(
        modifier = modifier,
        onClick = deletePinCharacter,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_backspace_black_24dp),
                contentDescription = ""
            )
        },
        color = Color.Transparent
    )
}

/**
 * The clickable Surface overload needs the experimental Material opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun KeyboardCell(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.background.copy(alpha = 0.2f),
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Every cell is a 56.dp circle, because RoundedCornerShape(50) rounds each corner by half the
    // side.
    Surface(
        modifier = modifier.size(56.dp),
        onClick = onClick,
        shape = RoundedCornerShape(50),
        color = color,
        contentColor = MaterialTheme.colors.onPrimary
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
            content = { content.invoke() }
        )
    }
}

// Alternating side offsets that shrink linearly over the iterations
private fun shakeAnimationSpec(
    duration: Int = 300,
    sideOffset: Dp = 20.dp,
    iterations: Int = 6
): KeyframesSpec<Dp> = keyframes {
    // With the defaults, each keyframe is 300 / 6 = 50 ms apart and each step shrinks the swing by
    // 20.dp / 6 ≈ 3.33.dp.
    durationMillis = duration
    for (i in 0 until iterations) {
        // Odd i is negative, so the first swing goes left: i=1 gives 5 × 3.33 × −1 ≈ −16.67.dp at
        // 50 ms, and i=2 gives 13.33.dp at 100 ms, down to −3.33.dp at 250 ms.
        val direction = if (i % 2 == 0) +1 else -1
        when (i) {
            // The shake starts from 0.dp; after the last keyframe the animation settles on its
            // target value at 300 ms.
            0 -> 0.dp at 0
            else -> ((iterations - i) * (sideOffset / iterations) * direction) at i * (duration / iterations)
        }
    }
}

@Preview(locale = "sk")
@Composable
fun WalletScreenPreview() {
    // The callbacks are no-ops and pin is a fixed empty string, so taps in the preview never fill
    // the dots.
    KiaTheme {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            WalletPinKeyBoard(
                stringResource(R.string.wallet_title),
                stringResource(R.string.auth_passcode_temporary),
                false, {}, "", {}, false, {}, {}
            )
        }
    }
}
