package com.meldaro.mrpillster;

import androidx.databinding.BindingBuildInfo;

//This class triggers data binding process
@BindingBuildInfo
public class DataBindingTriggerClass { }
