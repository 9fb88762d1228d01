package com.gm.lockforfacebook.ui.lockpattern;

/**
 * The pattern screen that StartActivity opens: create on first use, compare afterwards.
 */
public class LockPatternUiActivity extends LockPatternChangePwdActivity
{
}
