// Stand-in for com.tencent.ocr.sdk.fragment.OcrBaseFragment: the Tencent OCR SDK's base scan screen.
package com.tencent.ocr.sdk.fragment;

import androidx.fragment.app.Fragment;


public class OcrBaseFragment extends Fragment {
}
