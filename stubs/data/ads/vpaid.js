// Stand-in VPAID 2.0 creative: plays the stand-in's media in the player's video slot.
function getVPAIDAd() {
    var subs = {}, env = {}, video, quartile = 0, volume = 1;
    function fire(name, a, b, c) {
        (subs[name] || []).forEach(function (f) { f(a, b, c); });
    }
    return {
        handshakeVersion: function () { return '2.0'; },
        subscribe: function (f, name) { (subs[name] = subs[name] || []).push(f); },
        unsubscribe: function (f, name) { subs[name] = (subs[name] || []).filter(function (g) { return g !== f; }); },
        initAd: function (width, height, viewMode, bitrate, creativeData, environmentVars) {
            env = environmentVars || {};
            video = env.videoSlot || document.createElement('video');
            video.src = '${base}/ads/media/clip.mp4';
            video.addEventListener('timeupdate', function () {
                var q = Math.floor(4 * video.currentTime / (video.duration || 10));
                for (; quartile < q && quartile < 3; quartile++) {
                    fire(['AdVideoFirstQuartile', 'AdVideoMidpoint', 'AdVideoThirdQuartile'][quartile]);
                }
                fire('AdRemainingTimeChange');
            });
            video.addEventListener('ended', function () { fire('AdVideoComplete'); fire('AdStopped'); });
            (env.slot || video).addEventListener('click', function () {
                fire('AdClickThru', '${base}/ads/land/vpaid', 'standin-vpaid', true);
            });
            fire('AdLoaded');
        },
        startAd: function () { video.play(); fire('AdStarted'); fire('AdImpression'); fire('AdVideoStart'); },
        stopAd: function () { video.pause(); fire('AdStopped'); },
        skipAd: function () { video.pause(); fire('AdSkipped'); },
        pauseAd: function () { video.pause(); fire('AdPaused'); },
        resumeAd: function () { video.play(); fire('AdPlaying'); },
        resizeAd: function () {},
        expandAd: function () {},
        collapseAd: function () {},
        getAdLinear: function () { return true; },
        getAdWidth: function () { return video ? video.clientWidth : 0; },
        getAdHeight: function () { return video ? video.clientHeight : 0; },
        getAdExpanded: function () { return false; },
        getAdSkippableState: function () { return true; },
        getAdDuration: function () { return video && video.duration ? video.duration : 10; },
        getAdRemainingTime: function () { return video && video.duration ? video.duration - video.currentTime : 10; },
        getAdVolume: function () { return volume; },
        setAdVolume: function (v) { volume = v; if (video) video.volume = v; fire('AdVolumeChange'); },
        getAdCompanions: function () { return ''; },
        getAdIcons: function () { return false; }
    };
}
