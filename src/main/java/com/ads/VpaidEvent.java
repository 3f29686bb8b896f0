/*
 * Names of VPAID ad events. The bridge turns each name sent by the page into a constant with
 * valueOf, so every spelling must match the page's event strings exactly; a name not listed here
 * throws instead of reaching the switch.
 */
package com.ads;

/** @noinspection SpellCheckingInspection*/
enum VpaidEvent {
  AdLoaded,
  AdStarted,
  AdStopped,
  AdSkipped,
  AdSkippableStateChange,
  AdSizeChange,
  AdLinearChange,
  AdDurationChange,
  AdRemainingTimeChange,
  AdExpandedChange,
  @Deprecated AdVolumeChange,
  AdImpression,
  AdVideoStart,
  AdVideoFirstQuartile,
  AdVideoMidpoint,
  AdVideoThirdQuartile,
  AdClickThru,
  AdInteraction,
  AdUserAcceptInvitation,
  AdUserMinimize,
  AdUserClose,
  AdVideoComplete,
  AdPaused,
  AdPlaying,
  AdLog,
  AdError
}
