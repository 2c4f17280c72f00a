package com.lanrenor.lib_coin.tab

import androidx.fragment.app.Fragment

/** A page shown under one tab of the app's bottom bar. */
abstract class TabChildFragment : Fragment()
