package app.session

import app.payload.PrimaryPart
import app.payload.SecondaryPart

class ResultPair(val primary: PrimaryPart, val secondary: SecondaryPart)
