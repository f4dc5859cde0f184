package response

// An answer to the page: the request's key and a string result.
typealias JsGetResult = app.jsbridge.JSDeviceVersionRes
