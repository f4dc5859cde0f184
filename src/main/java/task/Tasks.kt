package task

// MainActivity's names for the bridge's page tasks (mode 0 of each).
typealias WebpageTask = app.sound.DispatchTask
typealias HistoryClearTask = app.sound.ProviderTask
