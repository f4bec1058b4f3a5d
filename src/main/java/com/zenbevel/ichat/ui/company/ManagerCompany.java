package com.zenbevel.ichat.ui.company;

// SHELL-HUI
public class ManagerCompany {
}
