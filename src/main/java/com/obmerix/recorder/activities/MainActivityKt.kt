package com.obmerix.recorder.activities
