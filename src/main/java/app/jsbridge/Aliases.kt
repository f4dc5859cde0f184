package app.jsbridge

// The names the app's callers use for the page and push payloads.
typealias DeviceChangeInfo = JSChangeDeviceInfo
typealias DeviceVersionResponse = JSDeviceVersionRes
typealias Notification2 = JSNotification
typealias NotificationInfoResponse = JSNotificationInfoRes
typealias OrderParams = JSParams
typealias PushMessage = JSPush
