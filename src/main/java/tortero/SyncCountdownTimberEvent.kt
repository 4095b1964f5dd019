/*
 * Carries a ready-made countdown text, which TorteRoDialogFragment2 shows unchanged.
 */
package tortero

data class SyncCountdownTimberEvent(val timeString: String)
