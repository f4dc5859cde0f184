package model

// A request that the page sends to the app through the bridge.
typealias NativeRequest = app.jsbridge.OrderStatusResponse
