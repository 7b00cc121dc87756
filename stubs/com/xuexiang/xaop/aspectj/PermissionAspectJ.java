// Stand-in for the XAOP library: the @Permission advice; proceeds when the permission is granted, else asks for it and proceeds once granted.
package com.xuexiang.xaop.aspectj;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.xuexiang.xaop.annotation.Permission;

import org.aspectj.lang.ProceedingJoinPoint;

public class PermissionAspectJ {
    private static final PermissionAspectJ INSTANCE = new PermissionAspectJ();

    public static PermissionAspectJ aspectOf() {
        return INSTANCE;
    }

    /** The join point's this is the page (a fragment) whose method asks for the permission. */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        String name = permission.value();
        if (Manifest.permission_group.CAMERA.equals(name)) {
            name = Manifest.permission.CAMERA;
        }
        Fragment page = (Fragment) joinPoint.getThis();
        if (ContextCompat.checkSelfPermission(page.requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
            joinPoint.proceed();
            return;
        }
        Request request = new Request();
        request.joinPoint = joinPoint;
        page.requireActivity().getSupportFragmentManager().beginTransaction().add(request, name).commit();
    }

    /** A view-less fragment that asks for the permission named by its tag and proceeds if it is granted. */
    public static class Request extends Fragment {
        ProceedingJoinPoint joinPoint;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(new String[]{getTag()}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            requireFragmentManager().beginTransaction().remove(this).commit();
            if (joinPoint != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    joinPoint.proceed();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
